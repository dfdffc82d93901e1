/*
 * Process-engine step that moves an order to the status named in the situacaoAcaoFiscal variable.
 * It stamps either the order's effective start or effective end time with the current moment, then
 * merges the order.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.util.LogUtils;

import java.time.LocalDateTime;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class AlteracaoSituacaoAcaoFiscalDelegate implements JavaDelegate {
    @Inject
    private Instance<OrdemServicoRepository> ordemServicoRepository;

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        // valueOf needs the exact constant name; an unknown name throws IllegalArgumentException
        // and a missing variable throws NullPointerException.
        StatusOrdemServicoType situacaoDestino = StatusOrdemServicoType.valueOf((String) execution.getVariable("situacaoAcaoFiscal"));
        OrdemServicoEntity ordemServico = this.ordemServicoRepository.get().find((Long) execution.getVariable("idOrdemServico"));
        ordemServico.setStatus(situacaoDestino);
        // Statuses flagged as in progress record the start time; every other status records the
        // end time, and the other date is left untouched.
        if (situacaoDestino.isAndamento()) {
            ordemServico.setDataInicioEfetivo(LocalDateTime.now());
        } else {
            ordemServico.setDataFimEfetivo(LocalDateTime.now());
        }

        this.ordemServicoRepository.get().getEntityManager().merge(ordemServico);
        LogUtils.end();
    }
}
