/*
 * Camunda service-task delegate that resolves the progression in two steps. The "andamento" code
 * gives a PapelTrabalhoType, and that type names the variable holding the progression id, each
 * read from the local scope first and then from the wider scope. If the progression has no
 * ciencia, it attaches the one held in "andamentoCiencia". It then has ProcessoEletronicoService
 * generate the ciencia.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class GeracaoCienciaAndamentoProcessoEletronicoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();

        ContextoContainer.gravaInformacoesContexto(execution);

        PapelTrabalhoType papelTrabalho = PapelTrabalhoType.siglaParaEnumerado((String) execution.getVariableLocal("andamento"));
        // When the local code maps to null, the code read through getVariable, which also searches
        // enclosing scopes, is tried instead.
        if (papelTrabalho == null) {
            papelTrabalho = PapelTrabalhoType.siglaParaEnumerado((String) execution.getVariable("andamento"));
        }
        if (papelTrabalho == null) {
            throw new ValidationException("Papel Trabalho NÃO IDENTIFICADO pelo fluxo BPM...");
        }
        // The type supplies the variable name, so different work-paper types read their id from
        // different variables, with the same local-then-wider order.
        Long idAndamento = (Long) execution.getVariableLocal(papelTrabalho.getVariavelBpmIdAndamento());
        if (idAndamento == null) {
            idAndamento = (Long) execution.getVariable(papelTrabalho.getVariavelBpmIdAndamento());
        }
        if (idAndamento == null) {
            throw new ValidationException("Papel Trabalho NÃO IDENTIFICADO pelo fluxo BPM...");
        }

        AndamentoEntity andamento = AndamentoRepository.getInstance().find(idAndamento);
        // A pending ciencia is attached only when the progression lacks one, and the variable is
        // removed only after it has been copied.
        if (andamento.getAndamentoCiencia() == null) {
            AndamentoCienciaEntity andamentoCiencia = (AndamentoCienciaEntity) execution.getVariable("andamentoCiencia");
            andamento.setAndamentoCiencia(andamentoCiencia);
            execution.removeVariable("andamentoCiencia");
        }

        ProcessoEletronicoService.getInstance().geraCienciaAndamento(andamento);

        LogUtils.end();
    }
}
