/*
 * Defaults the cienciaTeaf flag from the service order. When the flag is false, it is replaced by
 * the order's isResumida value; when it is true, it is kept.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class OrdemServicoSemTeafDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        ContextoContainer.gravaInformacoesContexto(execution);

        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().
                find((Long) execution.getVariable("idOrdemServico"));

        Boolean cienciaTeaf = (Boolean) execution.getVariable("cienciaTeaf");
        // cienciaTeaf must already be set, because unboxing a null Boolean here throws
        // NullPointerException.
        if (!cienciaTeaf) {
            execution.setVariable("cienciaTeaf", ordemServico.isResumida());
        }
    }

}
