/*
 * CRUD repository contract for recidivism rules; getInstance fetches the bean from the current CDI
 * container.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface RegraReincidenciaRepository extends CrudRepository<RegraReincidenciaEntity> {

    static RegraReincidenciaRepository getInstance() {
        return CDI.current().select(RegraReincidenciaRepository.class).get();
    }

}
