/*
 * Camunda delegate that generates the complementary service-order document for the latest
 * alteration of a service order and then publishes the resulting item id back into the process. It
 * loads the order, picks its alteration with the highest id, and calls
 * geraOrdemServicoComplementarAlteracao. It then looks up the highest processo eletrônico item id
 * of type EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO for that order and stores it as
 * idProcessoEletronicoItem.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.LogUtils;

import java.util.Comparator;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class GravacaoAlteracaoOrdemServicoProcessoEletronicoDelegate implements JavaDelegate {

    @Override
    public void execute(final DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        var idOrdemServico = (Long) execution.getVariable("idOrdemServico");
        var ordemServico = (OrdemServicoEntity) OrdemServicoRepository.getInstance().loadCrud(idOrdemServico);
        // The highest id counts as the latest alteration: for ids 10, 12 and 11, the one with 12
        // is chosen. An empty list raises ValidationException before anything is generated.
        var ordemServicoAlteracao = ordemServico.getListaAlteracao().stream().max(Comparator.comparing(OrdemServicoAlteracaoEntity::getId)).orElseThrow(() -> new ValidationException("Registro de Alteração NÃO Localizado!"));
        ProcessoEletronicoService.getInstance().geraOrdemServicoComplementarAlteracao(ordemServicoAlteracao, ordemServico);
        // This runs after the generation call, so any item that call created is counted, with the
        // largest id taken as the newest. If no item exists, ValidationException stops the step
        // before the variable is set.
        var ultimoIdProcessoEletronicoItem = (Long) ProcessoEletronicoItemRepository.getInstance().buscaMaiorId(ordemServico, ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO).orElseThrow(() ->
                new ValidationException("Processo Eletrônico NÃO Localizado"));
        // Later process steps can read this id. It is written only when both lookups succeed.
        execution.setVariable("idProcessoEletronicoItem", ultimoIdProcessoEletronicoItem);
        LogUtils.end();
    }
}
