/*
 * Startup singleton job that calls RegularizacaoAdmfisService.processa outside a container
 * transaction. It is skipped entirely in the development environment.
 */
package br.com.mivalin.admfis.web.job;

import br.com.mivalin.admfis.client.reg.RegularizacaoAdmfisService;
import br.com.mivalin.core.job.BaseJob;
import br.com.jarch.core.util.EnviromentUtils;
import br.com.jarch.util.LogUtils;

import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Singleton
@Startup
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class RegularizacaoAdmfisJob extends BaseJob {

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
        // Hour and minute are both wildcards, so the schedule alone would match second 0 of every
        // minute; isSomenteUmaVez limits how often the work actually runs.
        return "*";
    }

    @Override
    public String getMinuto() {
        return "*";
    }

    @Override
    public String getSegundo() {
        return "0";
    }

    @Override
    public boolean isSomenteUmaVez() {
        // True tells BaseJob this job is meant to run a single time rather than on every schedule
        // match.
        return true;
    }

    @Override
    public void processamentoJob(Long idMultTenant) {
        // In development the method returns before any logging or processing.
        if (EnviromentUtils.isDevelopment()) {
            return;
        }

        LogUtils.start();

        RegularizacaoAdmfisService.getInstance().processa();

        LogUtils.end();
    }
}
