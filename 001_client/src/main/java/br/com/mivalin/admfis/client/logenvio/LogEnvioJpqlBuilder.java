/*
 * Query builder bound to LogEnvioEntity. The private constructor forces callers to get a fresh
 * builder through newInstance.
 */
package br.com.mivalin.admfis.client.logenvio;

import br.com.jarch.core.jpa.api.ClientJpql;

public class LogEnvioJpqlBuilder extends ClientJpql<LogEnvioEntity> {

    private LogEnvioJpqlBuilder() {
        super(LogEnvioEntity.class);
    }
    
    public static LogEnvioJpqlBuilder newInstance() {
        // Returns a new builder on every call, so no query state is shared between callers.
        return new LogEnvioJpqlBuilder();
    }

}
