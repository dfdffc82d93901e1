/*
 * Process-engine step that automatically rejects a pending cancellation request. It prefers an
 * evaluation id and falls back to a request id. When the process holds neither variable, it does
 * nothing.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoService;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EncerraSolicitacaoCancelamentoDelegate implements JavaDelegate {

    @Inject
    private Instance<AvaliacaoService> avaliacaoFachada;

    @Inject
    private Instance<SolicitacaoService> solicitacaoFachada;

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        ContextoContainer.gravaInformacoesContexto(execution);
        Object idAvaliacaoCancelamento = execution.getVariable("idAvaliacaoCancelamento");
        // With an evaluation id, the service works from the id alone; the request branch loads the
        // entity and calls the overload that takes it.
        if (idAvaliacaoCancelamento != null) {
            this.avaliacaoFachada.get().indefereAutomaticameteSolicitacaoCancelamento((Long) idAvaliacaoCancelamento);
        } else {
            Object idSolicitacaoCancelamlento = execution.getVariable("idSolicitacaoCancelamento");
            if (idSolicitacaoCancelamlento != null) {
                // Both variables must hold Long values; any other numeric type fails the cast.
                SolicitacaoEntity solicitacaoEntity = SolicitacaoRepository.getInstance().find((Long) idSolicitacaoCancelamlento);
                this.avaliacaoFachada.get().indefereAutomaticameteSolicitacaoCancelamento(solicitacaoEntity);
            }
        }

    }
}
