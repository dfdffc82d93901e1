/*
 * Process-engine step that closes an order by lapse of time, marking the closing note as automatic
 * before handing the order to the service.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EncerramentoDecursoPrazoDelegate implements JavaDelegate {

    @Inject
    private Instance<OrdemServicoService> ordemServicoFachada;

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        ContextoContainer.gravaInformacoesContexto(execution);
        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find((Long) execution.getVariable("idOrdemServico"));

        // The note is set on the loaded entity first, so encerraDecursoPrazo receives it; the
        // order's closing-data object must already exist.
        ordemServico.getDadosEncerramentoDecursoPrazo().setObservacaoEdp("Automático");
        this.ordemServicoFachada.get().encerraDecursoPrazo(ordemServico);
    }

}
