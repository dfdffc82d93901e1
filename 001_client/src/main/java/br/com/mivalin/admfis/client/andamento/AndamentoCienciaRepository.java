/*
 * Contract for the CRUD repository of AndamentoCienciaEntity; getInstance fetches its bean from
 * the current CDI container for code that cannot use injection.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoCienciaRepository extends CrudRepository<AndamentoCienciaEntity> {

    public static AndamentoCienciaRepository getInstance() {
        return CDI.current().select(AndamentoCienciaRepository.class).get();
    }
}
