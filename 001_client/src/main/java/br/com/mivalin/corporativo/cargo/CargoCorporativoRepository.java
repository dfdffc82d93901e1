/*
 * Cargo repository contract; getInstance looks up the CDI bean on each call and needs a running
 * container.
 */
package br.com.mivalin.corporativo.cargo;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface CargoCorporativoRepository extends CrudRepository<CargoCorporativoEntity> {

    static CargoCorporativoRepository getInstance() {
        return CDI.current().select(CargoCorporativoRepository.class).get();
    }
}
