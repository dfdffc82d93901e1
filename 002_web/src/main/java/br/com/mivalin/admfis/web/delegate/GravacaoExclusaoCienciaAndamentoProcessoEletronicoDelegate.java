/*
 * Camunda delegate that loads the andamento named by idAndamento and passes it to
 * geraAndamentoCienciaExclusao on the injected ProcessoEletronicoService.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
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
public class GravacaoExclusaoCienciaAndamentoProcessoEletronicoDelegate implements JavaDelegate {

    /**
     * Resolved lazily via get() inside execute.
     */
    @Inject
    private Instance<ProcessoEletronicoService> processoEletronicoFachada;
    @Inject
    private Instance<AndamentoService> andamentoFachada;

    @Override
    public void execute(final DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        // This reads idAndamento, not idAndamentoCancelado or idAndamentoProcessamento, so the
        // process must set that exact variable before this task.
        AndamentoEntity andamento = AndamentoRepository.getInstance().find((Long) execution.getVariable("idAndamento"));
        processoEletronicoFachada.get().geraAndamentoCienciaExclusao(andamento);
        LogUtils.end();
    }
}
