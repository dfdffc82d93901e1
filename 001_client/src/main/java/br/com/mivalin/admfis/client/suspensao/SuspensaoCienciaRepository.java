/*
 * CRUD repository contract for acknowledgement records; getInstance fetches the CDI bean, so it
 * works only inside a running CDI container.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface SuspensaoCienciaRepository extends CrudRepository<SuspensaoCienciaEntity> {

    static SuspensaoCienciaRepository getInstance() {
        return CDI.current().select(SuspensaoCienciaRepository.class).get();
    }

}
