/*
 * CRUD repository contract for estimate rows. Its static getInstance fetches the implementation
 * from the current CDI container.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ValorEstimativaRepository extends CrudRepository<ValorEstimativaEntity> {

    static ValorEstimativaRepository getInstance() {
        return CDI.current().select(ValorEstimativaRepository.class).get();
    }

}
