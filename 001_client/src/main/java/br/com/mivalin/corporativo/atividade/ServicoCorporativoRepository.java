/*
 * Service repository contract, resolved through CDI by getInstance, declaring the two JPQL lookups
 * implemented in ServicoCorporativoJpaRepository.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

public interface ServicoCorporativoRepository extends CrudRepository<ServicoCorporativoEntity> {

    static ServicoCorporativoRepository getInstance() {
        return CDI.current().select(ServicoCorporativoRepository.class).get();
    }

    /**
     * Empty when the activity has no linked service.
     */
    Optional<ServicoCorporativoEntity> buscaQualquerPor(AtividadeCorporativoEntity atividade);

    List<Long> buscaIdsAtividades(ServicoCorporativoEntity servico, LocalDate data);
}
