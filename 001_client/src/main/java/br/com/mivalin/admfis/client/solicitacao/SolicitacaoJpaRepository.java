/*
 * JPQL implementation of SolicitacaoRepository. Each query ANDs equality conditions on metamodel
 * attributes. Both existence checks also embed a raw NOT EXISTS subquery bound to the same ordem
 * de serviço parameter.
 */
package br.com.mivalin.admfis.client.solicitacao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.util.Map;
import java.util.Optional;

@JArchJpaRepository
public class SolicitacaoJpaRepository extends CrudJpaRepository<SolicitacaoEntity> implements SolicitacaoRepository {

    @Override
    public boolean existeSolicitacaoCancelamento(OrdemServicoEntity ordemServico) {
        // True when a cancellation request exists for the ordem de serviço and no avaliacao of any
        // request on that ordem de serviço has aprovado = FALSE. A single rejected avaliacao makes
        // it false.
        return getClientJpql().where().equalsTo(SolicitacaoEntity_.ordemServico, ordemServico).and()
                .equalsTo(SolicitacaoEntity_.tipo, SolicitacaoType.CANCELAMENTO_ORDEM_SERVICO).and()
                .jpql("NOT EXISTS(FROM avaliacao a WHERE a.solicitacao.ordemServico = :ordemServico AND a.aprovado = FALSE)", Map.of("ordemServico", ordemServico)).collect().exists();
    }

    @Override
    public Optional<SolicitacaoEntity> buscaRecusa(Long idSolicitacao) {
        // Empty when the id is unknown or belongs to a request of another type.
        return getClientJpql().where().equalsTo(SolicitacaoEntity_.id, idSolicitacao).and()
                .equalsTo(SolicitacaoEntity_.tipo, SolicitacaoType.RECUSA_ORDEM_SERVICO).collect().any();
    }

    @Override
    public boolean existeSolicitacaoAndamento(OrdemServicoEntity ordemServico) {
        // Same test as existeSolicitacaoCancelamento, but it also requires statusEmissaoDocumento
        // FINALIZADO. It is built on a fresh SolicitacaoJpqlBuilder rather than getClientJpql.
        return SolicitacaoJpqlBuilder.newInstance().where().equalsTo(SolicitacaoEntity_.ordemServico, ordemServico)
                .and().equalsTo(SolicitacaoEntity_.statusEmissaoDocumento, StatusEmissaoDocumentoType.FINALIZADO)
                .and().equalsTo(SolicitacaoEntity_.tipo, SolicitacaoType.CANCELAMENTO_ORDEM_SERVICO)
                .and().jpql("NOT EXISTS(FROM avaliacao a WHERE a.solicitacao.ordemServico = :ordemServico AND a.aprovado = FALSE)", Map.of("ordemServico", ordemServico))
                .collect().exists();
    }
}
