/*
 * Startup singleton job that calls DecFacade.sincronizaAndamento outside a container transaction.
 * The schedule depends on the environment and on PrefeituraUtils.isTeresina, while processing
 * itself is skipped in development.
 */
package br.com.mivalin.admfis.web.job;

import br.com.mivalin.admfis.client.dec.DecFacade;
import br.com.mivalin.core.job.BaseJob;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.util.EnviromentUtils;
import br.com.jarch.util.LogUtils;

import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Singleton
@Startup
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SincronizacaoAndamentoDecJob extends BaseJob {

    @Override
    public String getAno() {
        return "*";
    }

    @Override
    public String getMes() {
        return "*";
    }

    @Override
    public String getDiaMes() {
        return "*";
    }

    @Override
    public String getDiaSemana() {
        return "*";
    }

    @Override
    public String getHora() {
        if (EnviromentUtils.isDevelopment()) {
            return "*";
        }

        if (PrefeituraUtils.isTeresina()) {
            return "*";
        }

        return "*/6";
    }

    @Override
    public String getMinuto() {
        // Development gives every minute, Teresina gives minutes 0, 5, …, 55 (twelve runs an
        // hour), and otherwise only minute 0 is used, so four runs a day.
        if (EnviromentUtils.isDevelopment()) {
            return "*";
        }

        if (PrefeituraUtils.isTeresina()) {
            return "*/5";
        }

        return "0";
    }

    @Override
    public String getSegundo() {
        return "0";
    }

    @Override
    public void processamentoJob(Long idMultTenant) {
        // In development the schedule fires every minute, but this returns at once, so no
        // synchronization happens.
        if (EnviromentUtils.isDevelopment()) {
            return;
        }

        LogUtils.start();

        DecFacade.getInstance().sincronizaAndamento();

        LogUtils.end();
    }
}
