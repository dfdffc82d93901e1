/*
 * CRUD repository contract for AndamentoSeiEntity.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoSeiRepository extends CrudRepository<AndamentoSeiEntity> {

    /**
     * Looks the implementation up from the current CDI container, so it works only while a
     * container is running.
     */
    static AndamentoSeiRepository getInstance() {
        return CDI.current().select(AndamentoSeiRepository.class).get();
    }
}
