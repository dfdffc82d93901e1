/*
 * Reacts to JArch CRUD events for quality evaluations in three stages. When an evaluation loads,
 * it initializes lazy associations. Before an insert or change, it validates the fields. After
 * persist or merge, it passes the outcome to the BPM flow and runs the task action. The
 * after-event handler reads avaliacao.getId(), which is set by then.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.task.AcaoTaskType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.MomentType;
import br.com.jarch.core.util.BeanValidationUtils;
import br.com.jarch.core.util.JpaUtils;

import java.util.HashMap;
import java.util.Map;

import javax.enterprise.event.Observes;

public class AndamentoQualidadeObserver {

    /**
     * Forces the andamento and the collections reached through it to load, so they stay usable
     * after the persistence context closes.
     */
    void loadCrud(@Observes @JArchEventLoadCrud AndamentoQualidadeEntity entity) {
        JpaUtils.initialize(entity.getAndamento());
        JpaUtils.initialize(entity.getAndamento().getListaCompetenciasObrigacaoAcessoria());
        JpaUtils.initialize(entity.getAndamento().getOrdemServico().getListaAuditor());
        JpaUtils.initialize(entity.getAndamento().getOrdemServico().getListaSuspensao());
        JpaUtils.initialize(entity.getAndamento().getOrdemServico().getListaOrdemServicoTributo());
    }

    /**
     * Após gravar a avaliação da qualidade, repassa ao fluxo BPM o resultado da aprovação do AI NLD TCD ou do TEAF
     * e executa a ação da tarefa.
     *
     * @param avaliacao Avaliação da qualidade do andamento
     */
    public void depoisInclusaoAlteracaoAvaliacao(@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER) AndamentoQualidadeEntity avaliacao) {
        // Variables handed to AcaoTaskType.executa. idAndamentoQualidade is always present, and
        // the rest are added only when a task is being finalized.
        Map<String, Object> mapVariaveis = new HashMap<>();
        mapVariaveis.put("idAndamentoQualidade", avaliacao.getId());
        if (BpmService.getInstance().isCheckedFinalizeTaskContext()) {
            // The key comes from the papelTrabalho, so each kind of work paper writes the
            // andamento id under its own BPM variable.
            mapVariaveis.put(avaliacao.getAndamento().getPapelTrabalho().getVariavelBpmIdAndamento(), avaliacao.getAndamento().getId());
            // AI NLD TCD wins over TEAF. If the andamento is neither, no approval variable is set,
            // but isAiObrigacaoPrincipal still is.
            if (avaliacao.getAndamento().isAiNldTcd()) {
                mapVariaveis.put("aiNldAprovado", avaliacao.getAprovado());
            } else if (avaliacao.getAndamento().isTeaf()) {
                mapVariaveis.put("teafAprovado", avaliacao.getAprovado());
            }
            mapVariaveis.put("isAiObrigacaoPrincipal", avaliacao.getAndamento().isAiNldTcdObrigacaoPrincipal());
            // Also writes local variables on the current task's execution, if there is one. Map.of
            // throws on null values, so the sigla and the andamento id must be non-null here.
            BpmService.getInstance()
                    .getTaskContext()
                    .ifPresent(t -> BpmService.getInstance()
                            .setVariablesLocalRuntimeService(
                                    t.getExecutionId(),
                                    Map.of(
                                            "andamento", avaliacao.getAndamento().getPapelTrabalho().getSigla(),
                                            "idAndamentoAiNld", avaliacao.getAndamento().getId(),
                                            "idAndamentoAi", avaliacao.getAndamento().getId(),
                                            "idAndamentoNld", avaliacao.getAndamento().getId()
                                    )
                            )
                    );
        }
        // Runs even outside finalization; in that case the map holds only idAndamentoQualidade.
        AcaoTaskType.getInstance().executa(mapVariaveis);
    }

    public void validaAntesInserirAlterar(@Observes @JArchEventValidInsertChange AndamentoQualidadeEntity avaliacao) {
        // When finalizing a task, an evaluation without an approval decision is rejected.
        if (BpmService.getInstance().isCheckedFinalizeTaskContext() && avaliacao.getAprovado() == null) {
            throw new ValidationException(
                    BeanValidationUtils.messageBundleParam(
                            "message.campoObrigatorio",
                            new String[]{"label.atenderAnalise"}
                    )
            );
        }
        // The order of checks matters. The first check guarantees aprovado is non-null before
        // !getAprovado() unboxes it, and outside finalization && stops before unboxing. Example:
        // aprovado false with observacao "  " makes isBlank true and throws.
        if (BpmService.getInstance().isCheckedFinalizeTaskContext() &&
                !avaliacao.getAprovado() &&
                (avaliacao.getObservacao() == null || avaliacao.getObservacao().isBlank())) {
            throw new ValidationException(
                    BeanValidationUtils.messageBundleParam(
                            "message.campoObrigatorio",
                            new String[]{"label.observacao"}
                    )
            );
        }
    }
}
