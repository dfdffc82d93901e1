/*
 * CRUD repository contract for ValorSociedadeProfissionalEntity with no extra queries.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ValorSociedadeProfissionalRepository extends CrudRepository<ValorSociedadeProfissionalEntity> {
	
	 /**
	  * Looks the bean up from the current CDI container for code that cannot inject it.
	  */
	 static ValorSociedadeProfissionalRepository getInstance() {
        return CDI.current().select(ValorSociedadeProfissionalRepository.class).get();
    }
}
