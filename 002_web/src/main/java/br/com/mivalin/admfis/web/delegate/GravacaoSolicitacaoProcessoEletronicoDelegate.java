/*
 * Resolves which solicitation a process step refers to and passes it to
 * ProcessoEletronicoService.geraSolicitacao. When the process variable ehCancelamento is true, the
 * id is read from idSolicitacaoCancelamento; otherwise it is read from idSolicitacao, and a
 * missing flag counts as false.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class GravacaoSolicitacaoProcessoEletronicoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);

        Boolean isCancelamento = (Boolean) execution.getVariable("ehCancelamento");
        String variavelBpm = "idSolicitacao";

        // The null check stops an unset flag from unboxing into a NullPointerException, so only an
        // explicit true selects the cancellation id.
        if (isCancelamento != null && isCancelamento) {
            variavelBpm = "idSolicitacaoCancelamento";
        }

        SolicitacaoEntity solicitacao = SolicitacaoRepository.getInstance().find((Long) execution.getVariable(variavelBpm));

        ProcessoEletronicoService.getInstance().geraSolicitacao(solicitacao);

        LogUtils.end();
    }
}
