/*
 * CRUD repository contract for LogEnvioEntity. The static accessor lets code that has no injection
 * look the bean up.
 */
package br.com.mivalin.admfis.client.logenvio;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface LogEnvioRepository extends CrudRepository<LogEnvioEntity> {
    
    static LogEnvioRepository getInstance() {
        // Resolves the bean through CDI.current() on every call, so it needs a running CDI
        // container.
        return CDI.current().select(LogEnvioRepository.class).get();
    }

}
