/*
 * Declares the own-value repository contract over the framework's CRUD repository; getInstance
 * fetches the implementation from CDI.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Collection;

import javax.enterprise.inject.spi.CDI;

public interface ValorProprioRepository extends CrudRepository<ValorProprioEntity> {

    public static ValorProprioRepository getInstance() {
        return CDI.current().select(ValorProprioRepository.class).get();
    }

    Collection<ValorProprioEntity> buscaValorDevidoNegativo();
}
