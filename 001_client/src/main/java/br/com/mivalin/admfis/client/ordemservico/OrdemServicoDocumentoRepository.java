/*
 * Declares the CRUD repository contract for document entities, with a static lookup of its bean.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface OrdemServicoDocumentoRepository extends CrudRepository<OrdemServicoDocumentoEntity> {

    /**
     * Resolves the bean from the current CDI container on each call, so a running container is
     * required.
     */
    static OrdemServicoDocumentoRepository getInstance() {
        return CDI.current().select(OrdemServicoDocumentoRepository.class).get();
    }

}
