/*
 * Process-engine step that copies the idAndamentoExclusaoCiencia variable into the variable
 * reserved for one work-paper kind. The kind comes from the injected "andamento" field when it
 * holds a value. Otherwise it comes from the progress record of the order's greatest solicitation.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.excecao.OptionalNotPresentException;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.util.BundleUtils;

import java.util.Comparator;
import java.util.Optional;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;
import org.camunda.bpm.engine.impl.el.FixedValue;

@Named
@Dependent
public class AjustaIdAndamentoExclusaoCiencia implements JavaDelegate {
    /**
     * Set by the engine through the setter from the task's field configuration; it is read as a
     * sigla string and may be absent.
     */
    private FixedValue andamento;
    @Inject
    private Instance<OrdemServicoService> ordemServicoFachada;

    public FixedValue getAndamento() {
        return andamento;
    }

    public void setAndamento(FixedValue andamento) {
        this.andamento = andamento;
    }

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        // Tenant and user are set first, so the repository lookup below runs in the right context.
        ContextoContainer.gravaInformacoesContexto(execution);
        PapelTrabalhoType papelTrabalho;

        if(this.andamento != null && this.andamento.getValue(execution) != null) {
            papelTrabalho = PapelTrabalhoType.siglaParaEnumerado((String) this.andamento.getValue(execution));
        } else {
            OrdemServicoEntity ordemServico =
                    OrdemServicoRepository.getInstance().searchOneAndInitializeCollectionsBy((Long) execution.getVariable("idOrdemServico"));
            Optional<SolicitacaoEntity> optSolicitacao =
                    ordemServico.getListaSolicitacao()
                            .stream()
                            .sorted(Comparator.reverseOrder())
                            .findFirst();

            if (!optSolicitacao.isPresent()) {
                throw new OptionalNotPresentException(BundleUtils.messageBundle("message.solicitacaoNaoEncontrada"));
            }

            papelTrabalho = optSolicitacao.get().getAndamento().getPapelTrabalho();
        }

        // Example: if the kind maps to variable V and idAndamentoExclusaoCiencia is 42, V becomes
        // 42; a missing source variable writes null.
        execution.setVariable(papelTrabalho.getVariavelBpmIdAndamento(), execution.getVariable("idAndamentoExclusaoCiencia"));
    }
}
