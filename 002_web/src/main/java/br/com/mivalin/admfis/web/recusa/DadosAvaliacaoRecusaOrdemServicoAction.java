/*
 * Backs the data screen for an AvaliacaoEntity, edited through the CrudDataController base. On
 * creation inside a BPM task, it links a new evaluation to the solicitation named by the process
 * variable idSolicitacao. It then turns the stored Boolean aprovado into the text answer
 * respostaAvaliacao. The screen changes that answer through registraAvaliacao, and the before-save
 * hook turns it back into aprovado.
 */
package br.com.mivalin.admfis.web.recusa;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoRepository;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchCrudDataBeforeSave;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class DadosAvaliacaoRecusaOrdemServicoAction extends CrudDataController<AvaliacaoEntity, AvaliacaoService, AvaliacaoRepository> {

    /**
     * Text answer: "S" or "N" in any case means approved or denied, and null or empty means
     * pending. Any other text is neither.
     */
    private String respostaAvaliacao;

    @PostConstruct
    private void init() {
        Optional<TaskBean> optTask = BpmService.getInstance().getTaskContext();
        if (isStateInsert() && optTask.isPresent()) {
            // Read from the task's execution rather than from the task itself. A missing variable
            // leaves the solicitation unset.
            Long idSolicitacaoRecusa = (Long) BpmService.getInstance().getVariableRuntimeService(optTask.get().getExecutionId(), "idSolicitacao");
            if (idSolicitacaoRecusa != null) {
                SolicitacaoEntity solicitacao = SolicitacaoRepository.getInstance().findWithFetchGraphBy(idSolicitacaoRecusa, "graphSolicitacaoOrdemServico");
                getEntity().setSolicitacao(solicitacao);
            }
        }

        if (getEntity() != null && getEntity().getAprovado() != null) {
            if (getEntity().getAprovado()) {
                respostaAvaliacao = "S";
            } else {
                respostaAvaliacao = "N";
            }
        } else {
            respostaAvaliacao = null;
        }
    }

    @JArchCrudDataBeforeSave
    public void processaAntesChamarBotaoGravar() {
        // Example: the answer "n" gives isPendente false and isAprovado false, so aprovado becomes
        // false. Null or "" sets it to null.
        if (isPendente()) {
            getEntity().setAprovado(null);
        } else {
            getEntity().setAprovado(isAprovado());
        }
    }

    @Override
    public String getPageList() {
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "listaAvaliacaoRecusaOrdemServico.jsf";
    }

    public String getRespostaAvaliacao() {
        return respostaAvaliacao;
    }

    public void registraAvaliacao(String valor) {
        respostaAvaliacao = valor;
    }

    public boolean isPendente() {
        return (respostaAvaliacao == null || respostaAvaliacao.isEmpty());
    }

    public boolean isAprovado() {
        return (respostaAvaliacao != null && "S".equalsIgnoreCase(respostaAvaliacao));
    }

    public boolean isNegado() {
        return (respostaAvaliacao != null && "N".equalsIgnoreCase(respostaAvaliacao));
    }
}
