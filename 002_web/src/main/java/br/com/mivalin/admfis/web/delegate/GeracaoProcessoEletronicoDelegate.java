/*
 * Camunda service-task delegate that records context from the execution, loads the service order
 * in the Long variable "idOrdemServico" and passes it to
 * ProcessoEletronicoService.criaProcessoEletronico, logging start and end around the work.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class GeracaoProcessoEletronicoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();

        ContextoContainer.gravaInformacoesContexto(execution);

        // The id is read with getVariable, so it may come from this scope or any enclosing one; a
        // non-Long value fails the cast.
        Long idOrdemServico = (Long) execution.getVariable("idOrdemServico");

        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find(idOrdemServico);
        ProcessoEletronicoService.getInstance().criaProcessoEletronico(ordemServico);

        LogUtils.end();
    }
}
