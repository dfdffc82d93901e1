/*
 * Sends an AI/NLD/TCD andamento record, with its acknowledgement data, through
 * SistemaExternoAdmfisFacade. The record id comes from idAndamentoProcessamento or, failing that,
 * from the local variable named by the work-paper type whose code is in andamento. The record must
 * exist and satisfy isAiNldTcd. The values dataCiencia, nomeCiencia and cpfCiencia are packed into
 * a CienciaAndamento before the facade sends it.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.CienciaAndamento;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.LogUtils;

import java.util.Date;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class LancamentoAiNldTcdTributarioDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);

        Long idAndamento = (Long) execution.getVariable("idAndamentoProcessamento");

        // The fallback uses getVariableLocal, so it finds only a variable set on this execution's
        // own scope, not one inherited from a parent scope.
        if (idAndamento == null) {
            PapelTrabalhoType papelTrabalho = PapelTrabalhoType.siglaParaEnumerado((String) execution.getVariable("andamento"));
            idAndamento = (Long) execution.getVariableLocal(papelTrabalho.getVariavelBpmIdAndamento());
        }

        // Both lookups can yield null, and the step fails with a ValidationException rather than
        // querying the repository with a null id.
        if (idAndamento == null) {
            throw new ValidationException("AI/NLD/TCD NÃO LOCALIZADO para envio pro TRIBUTÁRIO");
        }

        AndamentoEntity andamento = AndamentoRepository.getInstance().find(idAndamento);

        if (!andamento.isAiNldTcd()) {
            throw new ValidationException("AI/NLD/TCD NÃO LOCALIZADO para envio pro TRIBUTÁRIO");
        }

        Date dataCiencia = (Date) execution.getVariable("dataCiencia");
        String nomeCiencia = (String) execution.getVariable("nomeCiencia");
        String cpfCiencia = (String) execution.getVariable("cpfCiencia");

        CienciaAndamento cienciaAndamento = new CienciaAndamento(DateUtils.toLocalDateTime(dataCiencia), nomeCiencia, cpfCiencia);

        SistemaExternoAdmfisFacade.getInstance().enviaLancamento(andamento, cienciaAndamento);

        LogUtils.end();
    }
}
