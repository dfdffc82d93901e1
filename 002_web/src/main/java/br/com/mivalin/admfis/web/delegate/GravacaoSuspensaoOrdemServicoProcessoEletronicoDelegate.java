/*
 * Generates the complementary service-order item for a suspension and records which
 * electronic-process item resulted. The service order and the suspension are both loaded from ids
 * held in process variables, and the service builds the item from them. The highest item id of
 * type EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO for that order is then written back as
 * idProcessoEletronicoItem for later steps to read.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.suspensao.SuspensaoEntity;
import br.com.mivalin.admfis.client.suspensao.SuspensaoRepository;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class GravacaoSuspensaoOrdemServicoProcessoEletronicoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);

        Long idOrdemServico = (Long) execution.getVariable("idOrdemServico");
        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find(idOrdemServico);

        Long idSuspensao = (Long) execution.getVariable("idSuspensao");
        SuspensaoEntity suspensao = SuspensaoRepository.getInstance().find(idSuspensao);

        ProcessoEletronicoService.getInstance().geraOrdemServicoComplementarSuspensao(suspensao, ordemServico);

        // The largest id is taken as the item just generated, the newest of that type for this
        // order. If the lookup is empty, a ValidationException aborts the step before
        // idProcessoEletronicoItem is set.
        Long ultimoIdProcessoEletronicoItem = ProcessoEletronicoItemRepository.getInstance().buscaMaiorId(ordemServico, ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO).orElseThrow(() -> new ValidationException("Processo Eletrônico NÃO Localizado"));
        execution.setVariable("idProcessoEletronicoItem", ultimoIdProcessoEletronicoItem);

        LogUtils.end();
    }

}
