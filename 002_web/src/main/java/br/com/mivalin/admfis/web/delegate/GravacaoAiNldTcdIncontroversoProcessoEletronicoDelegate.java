/*
 * Camunda delegate that loads the service order named by idOrdemServico, with auditors and
 * andamentos filled in, and the andamento named by idAndamentoAiNldTcd. It then marks the
 * andamento as incontroverso and passes both to geraPapelTrabalhoAndamento.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class GravacaoAiNldTcdIncontroversoProcessoEletronicoDelegate implements JavaDelegate {

    @Override
    public void execute(final DelegateExecution delegateExecution) throws Exception {
        ContextoContainer.gravaInformacoesContexto(delegateExecution);
        // The plain casts require both ids to be stored as Long and fail with ClassCastException
        // otherwise.
        var idOrdemServico = (Long) delegateExecution.getVariable("idOrdemServico");
        var ordemServico = OrdemServicoRepository.getInstance().buscaUmComAuditoresEAndamentosPreenchidoPor(idOrdemServico);
        var idAndamento = (Long) delegateExecution.getVariable("idAndamentoAiNldTcd");
        var andamento = AndamentoRepository.getInstance().buscaUmComListasPreenchidasPor(idAndamento);
        // Set after loading and before the generation call so the generator sees it. This flag is
        // the only difference from the Controverso delegate.
        andamento.setIncontroverso(true);
        ProcessoEletronicoService.getInstance().geraPapelTrabalhoAndamento(ordemServico, andamento);
    }
}
