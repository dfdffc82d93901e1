/*
 * Implements SujeitoPassivoRepository on top of the framework's BaseDao with two lookups. One
 * finds a subject by CPF/CNPJ plus municipal registration, both taken from a corporate registry
 * record. The other loads a subject by id, fetch-joining its person and the person's addresses in
 * the same query.
 */
package br.com.mivalin.admfis.client.sujeitopassivo;

import br.com.mivalin.corporativo.cadastro.CadastroCorporativoEntity;
import br.com.mivalin.corporativo.pessoa.PessoaCorporativoEntity_;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.dao.BaseDao;
import br.com.jarch.core.jpa.api.AliasJpql;

import java.util.Optional;

@JArchJpaRepository
public class SujeitoPassivoJpaRepository extends BaseDao<SujeitoPassivoEntity> implements SujeitoPassivoRepository {

    /**
     * The registry record's inscricao is compared with cpfCnpj, and both values must match, using
     * single(). A null cadastroCorporativo throws at the first getter call.
     */
    @Override
    public SujeitoPassivoEntity buscaUmPor(CadastroCorporativoEntity cadastroCorporativo) {
        return getClientJpql().where()
            .equalsTo(SujeitoPassivoEntity_.cpfCnpj, cadastroCorporativo.getInscricao())
            .and().equalsTo(SujeitoPassivoEntity_.inscricaoMunicipal, cadastroCorporativo.getInscricaoMunicipal())
            .collect().single();
    }

    /**
     * Left fetch joins keep a subject that has no person. The "pes" alias chains the second join
     * onto the person, so addresses arrive loaded without later lazy queries. The result is
     * returned as an Optional.
     */
    @Override
    public Optional<SujeitoPassivoEntity> buscaQualquerComPessoaEnderecos(Long idSujeitoPassivo) {
        return SujeitoPassivoJpqlBuilder.newInstance()
            .fetchLeftJoin(SujeitoPassivoEntity_.pessoa, AliasJpql.of("pes"))
            .fetchLeftJoin(AliasJpql.of("pes"), PessoaCorporativoEntity_.listaEndereco)
            .where()
            .equalsTo(SujeitoPassivoEntity_.id, idSujeitoPassivo)
            .collect().any();
    }
}
