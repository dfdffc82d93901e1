/*
 * CRUD repository contract for ValorRetidoEntity, with one extra query for records whose due value
 * is negative.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Collection;

import javax.enterprise.inject.spi.CDI;

public interface ValorRetidoRepository extends CrudRepository<ValorRetidoEntity> {

	 /**
	  * Looks the bean up from the current CDI container for code that cannot inject it, so an
	  * active container is required.
	  */
	 static ValorRetidoRepository getInstance() {
        return CDI.current().select(ValorRetidoRepository.class).get();
    }
     
	 Collection<ValorRetidoEntity> buscaValorDevidoNegativo();
	 
}
