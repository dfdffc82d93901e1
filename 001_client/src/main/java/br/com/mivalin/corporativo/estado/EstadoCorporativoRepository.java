/*
 * Contract for state persistence; getInstance asks the CDI container for the bean implementing it,
 * for code that cannot use injection.
 */
package br.com.mivalin.corporativo.estado;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface EstadoCorporativoRepository extends CrudRepository<EstadoCorporativoEntity> {

    static EstadoCorporativoRepository getInstance() {
        return CDI.current().select(EstadoCorporativoRepository.class).get();
    }
}
