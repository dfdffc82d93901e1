/*
 * CRUD repository contract for activity lines. Its static getInstance fetches the implementation
 * from the current CDI container.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ValorProprioAtividadeRepository extends CrudRepository<ValorProprioAtividadeEntity> {

    static ValorProprioAtividadeRepository getInstance() {
        return CDI.current().select(ValorProprioAtividadeRepository.class).get();
    }
}
