/*
 * Service layer for send logs. It builds a LogEnvioEntity from the caller's values, stamps the
 * current time on it, and inserts it through the inherited CrudService.
 */
package br.com.mivalin.admfis.client.logenvio;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import java.time.LocalDateTime;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

@JArchService
public class LogEnvioService extends CrudService<LogEnvioEntity, LogEnvioRepository> {

    /**
     * Resolves the service through CDI.current() for callers outside injection.
     */
    public static LogEnvioService getInstance() {
        return CDI.current().select(LogEnvioService.class).get();
    }
    
    /**
     * Runs in a transaction, so the insert commits or rolls back as one unit. The entity's
     * non-null columns mean that the andamento, destination, type and XML arguments must all be
     * set.
     */
    @Transactional
    public void gravaLogEnvio (AndamentoEntity andamentoEntity, String destino, EnvioType tipoEnvio, String xml) {
        LogEnvioEntity logEnvio = new LogEnvioEntity();
        logEnvio.setAndamento(andamentoEntity);
        // The send time is taken here, at the moment of logging, from the system default clock and
        // zone, not from the caller.
        logEnvio.setDataEnvio(LocalDateTime.now());
        logEnvio.setDestino(destino);
        logEnvio.setTipoEnvio(tipoEnvio);
        logEnvio.setXml(xml);

        insert(logEnvio);
    }
}
