/*
 * Camunda delegate that loads an avaliacao and, through the injected ProcessoEletronicoService,
 * generates the refusal document for either an approved or a rejected outcome. Which process
 * variable supplies the avaliacao id depends on whether the flow is a cancellation.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoRepository;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoService;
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
public class GravacaoAvaliacaoProcessoEletronicoDelegate implements JavaDelegate {

    /**
     * Instance defers bean resolution until get() is called inside execute.
     */
    @Inject
    private Instance<ProcessoEletronicoService> processoEletronicoFachada;
    @Inject
    private Instance<AvaliacaoService> avaliacaoFachada;

    @Override
    public void execute(final DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        // A null ehCancelamento is treated as false, so idAvaliacao is read unless the flag is
        // explicitly true.
        var isCancelamento = (Boolean) execution.getVariable("ehCancelamento");
        var variavelBpm = "idAvaliacao";
        if (isCancelamento != null && isCancelamento) {
            variavelBpm = "idAvaliacaoCancelamento";
        }
        // With ehCancelamento true the id comes from idAvaliacaoCancelamento; with false or null
        // it comes from idAvaliacao.
        var avaliacao = AvaliacaoRepository.getInstance().find((Long) execution.getVariable(variavelBpm));
        // The approval result alone chooses between the two generation methods, and exactly one of
        // them runs.
        if (avaliacao.getAprovado()) {
            processoEletronicoFachada.get().geraRecusaOrdemServicoAprovado(avaliacao);
        } else {
            processoEletronicoFachada.get().geraRecusaOrdemServicoRejeitado(avaliacao);
        }
        LogUtils.end();
    }
}
