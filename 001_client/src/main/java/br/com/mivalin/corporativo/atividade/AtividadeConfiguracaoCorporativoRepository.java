/*
 * Defines the repository contract for activity configurations. The static getInstance gives code
 * outside CDI injection a managed instance.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.LocalDate;
import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

public interface AtividadeConfiguracaoCorporativoRepository extends CrudRepository<AtividadeConfiguracaoCorporativoEntity> {

    static AtividadeConfiguracaoCorporativoRepository getInstance() {
        // Resolves the bean through CDI on each call, so a CDI container must be running.
        return CDI.current().select(AtividadeConfiguracaoCorporativoRepository.class).get();
    }

    Optional<AtividadeConfiguracaoCorporativoEntity> buscaVigente(AtividadeCorporativoEntity atividade, LocalDate data);
}
