/*
 * Camunda delegate that loads the service order named by idOrdemServico and passes it to
 * geraDecursoPrazo on the injected ProcessoEletronicoService.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class GravacaoEncerramentoDecursoPrazoProcessoEletronicoDelegate implements JavaDelegate {

    /**
     * Resolved through get() each time execute runs, not when the delegate is created.
     */
    @Inject
    private Instance<ProcessoEletronicoService> processoEletronicoFachada;
    @Inject
    private Instance<OrdemServicoService> ordemServicoFachada;

    @Override
    public void execute(final DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        // The cast requires idOrdemServico to be a Long; an Integer value throws
        // ClassCastException.
        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find((Long) execution.getVariable("idOrdemServico"));
        processoEletronicoFachada.get().geraDecursoPrazo(ordemServico);
        LogUtils.end();
    }
}
