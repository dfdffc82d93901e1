/*
 * Camunda delegate that loads the andamento named by idAndamentoCancelado, logs a warning with its
 * code and papel de trabalho, and asks the injected AndamentoService to cancel it.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class GravacaoCancelamentoAndamentoDelegate implements JavaDelegate {

    @Inject
    private Instance<AndamentoService> andamentoFachada;

    @Override
    public void execute(final DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        // There is no null check here, unlike the AiTcd delegate, so idAndamentoCancelado is
        // expected to be set when this task runs.
        var andamento = AndamentoRepository.getInstance().find((Long) execution.getVariable("idAndamentoCancelado"));
        // Logged before cancelling, so the warning appears even if efetuaCancelamento throws.
        LogUtils.warning("CANCELANDO ANDAMENTO: " + andamento.getCodigo() + "PAPEL DE TRABALHO: " + andamento.getPapelTrabalhoDescricao());
        andamentoFachada.get().efetuaCancelamento(andamento);
        LogUtils.end();
    }
}
