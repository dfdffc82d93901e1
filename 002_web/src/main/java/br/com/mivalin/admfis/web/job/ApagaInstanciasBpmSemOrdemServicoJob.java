/*
 * Startup singleton job that, on each scheduled run, calls
 * BpmAdmfisService.apagaInstanciasSemOrdemServico between start and end log markers. Container
 * transactions are not supported, so the service call runs outside any transaction opened by this
 * bean.
 */
package br.com.mivalin.admfis.web.job;

import br.com.mivalin.admfis.client.task.BpmAdmfisService;
import br.com.mivalin.core.job.BaseJob;
import br.com.jarch.util.LogUtils;

import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Singleton
@Startup
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ApagaInstanciasBpmSemOrdemServicoJob extends BaseJob {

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
        return "1";
    }

    @Override
    public String getMinuto() {
        return "*/15";
    }

    @Override
    public String getSegundo() {
        return "0";
    }

    @Override
    public void processamentoJob(Long idMultTenant) {
        LogUtils.start();
        BpmAdmfisService.getInstance().apagaInstanciasSemOrdemServico();
        LogUtils.end();
    }
}
