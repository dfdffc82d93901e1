/*
 * Process-engine step that marks one progress record's document emission status as SALVO and saves
 * it through the service.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class AlteracaoStatusEmissaoDocumentoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        // The execution's own local variable wins; only when it is absent is idAndamentoAi looked
        // up through the enclosing scopes.
        Long idAndamento = (Long) execution.getVariableLocal("idAndamentoAi");
        if(idAndamento==null) {
            idAndamento = (Long) execution.getVariable("idAndamentoAi");
        }

        // If neither scope holds the id, the step fails here rather than loading a null key.
        if(idAndamento==null) {
            throw new ValidationException("Papel Trabalho NÃO IDENTIFICADO pelo fluxo BPM...");
        }

        AndamentoEntity andamento = AndamentoRepository.getInstance().find(idAndamento);
        andamento.setStatusEmissaoDocumento(StatusEmissaoDocumentoType.SALVO);
        // The record is saved through the service's change rather than by a direct merge.
        AndamentoService.getInstance().change(andamento);
        LogUtils.end();
    }

}
