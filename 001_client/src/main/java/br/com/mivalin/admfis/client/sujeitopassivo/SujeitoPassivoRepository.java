/*
 * Declares the data-access contract for SujeitoPassivoEntity on top of BaseRepository: a lookup by
 * corporate registration, an Optional-returning lookup by id, and a static accessor that resolves
 * the bean from the current CDI container.
 */
package br.com.mivalin.admfis.client.sujeitopassivo;

import br.com.mivalin.corporativo.cadastro.CadastroCorporativoEntity;
import br.com.jarch.core.crud.repository.BaseRepository;

import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

public interface SujeitoPassivoRepository extends BaseRepository<SujeitoPassivoEntity> {

    static SujeitoPassivoRepository getInstance() {
        return CDI.current().select(SujeitoPassivoRepository.class).get();
    }

    SujeitoPassivoEntity buscaUmPor(CadastroCorporativoEntity cadastroCorporativo);

    Optional<SujeitoPassivoEntity> buscaQualquerComPessoaEnderecos(Long id);

}
