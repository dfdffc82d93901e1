/*
 * Repository contract for economic registrations with only the inherited CRUD operations;
 * getInstance resolves the CDI bean on each call.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface EconomicoCorporativoRepository extends CrudRepository<EconomicoCorporativoEntity> {

    static EconomicoCorporativoRepository getInstance() {
        return CDI.current().select(EconomicoCorporativoRepository.class).get();
    }
}
