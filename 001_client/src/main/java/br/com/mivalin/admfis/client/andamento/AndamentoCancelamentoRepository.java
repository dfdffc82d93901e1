/*
 * Contract for the CRUD repository of AndamentoCancelamentoEntity; getInstance looks the bean up
 * in the current CDI container, for code that cannot use injection.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoCancelamentoRepository extends CrudRepository<AndamentoCancelamentoEntity> {

    public static AndamentoCancelamentoRepository getInstance() {
        return CDI.current().select(AndamentoCancelamentoRepository.class).get();
    }
}
