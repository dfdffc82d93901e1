/*
 * CRUD repository contract for rule items; getInstance fetches the bean from the current CDI
 * container.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface RegraReincidenciaItemRepository extends CrudRepository<RegraReincidenciaItemEntity> {

    static RegraReincidenciaItemRepository getInstance() {
        return CDI.current().select(RegraReincidenciaItemRepository.class).get();
    }

}
