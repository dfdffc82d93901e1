/*
 * Releases an electronic-process item for sending to DEC, or records that there is none. When
 * idProcessoEletronicoItem is present and non-zero, ProcessoEletronicoItemService releases it.
 * When it is null or 0, the service order is loaded only to log a warning if the order is not
 * closed, and the variable is set to 0L.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemService;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class LiberacaoEnvioDecDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution delegateExecution) throws Exception {
        LogUtils.start();

        ContextoContainer.gravaInformacoesContexto(delegateExecution);

        final Long idProcessoEletronicoItem = (Long) delegateExecution.getVariable("idProcessoEletronicoItem");
        final Long idOrdemServico = (Long) delegateExecution.getVariable("idOrdemServico");

        if (NumberUtils.isNumberNullOrZero(idProcessoEletronicoItem)) {
            final OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find(idOrdemServico);
            if (!ordemServico.isEncerrada()) {
                LogUtils.warning("Essa mensagem somente deverá aparecer para OS alterada/prorrogada/suspensa anteriormente a implementação de envio manual pro DEC");
            }
            // Writing 0L turns a missing variable into an explicit zero, so later reads of
            // idProcessoEletronicoItem see a value instead of null.
            delegateExecution.setVariable("idProcessoEletronicoItem", 0L);
            return;
        } else {
            ProcessoEletronicoItemService.getInstance().liberaEnvioDec(idProcessoEletronicoItem);
        }

        LogUtils.end();
    }
}
