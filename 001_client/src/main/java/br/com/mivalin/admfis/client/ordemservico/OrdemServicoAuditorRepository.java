/*
 * Declares the CRUD repository contract for OrdemServicoAuditorEntity; getInstance looks up the
 * implementation through CDI, so a CDI container must be active when it is called.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface OrdemServicoAuditorRepository extends CrudRepository<OrdemServicoAuditorEntity> {

    static OrdemServicoAuditorRepository getInstance() {
        return CDI.current().select(OrdemServicoAuditorRepository.class).get();
    }

}
