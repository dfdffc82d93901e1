/*
 * Reacts to CRUD events on evaluations to prepare data and drive the workflow. On load it forces
 * the solicitation's service-order associations to be fetched. Before insert or change it requires
 * an approval decision when a task is being finalized. After persisting it assembles process
 * variables from the evaluation and its solicitation and hands them to the task action.
 */
package br.com.mivalin.admfis.client.avaliacao;

import br.com.mivalin.admfis.client.solicitacao.SolicitacaoType;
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

public class AvaliacaoObserver {

    /**
     * Forces the lazy opening user and the progress, auditor, suspension and tax lists of the
     * service order to load so they can be read afterwards; it expects a solicitation with a
     * service order to be linked.
     */
    private void loadCrud(@Observes @JArchEventLoadCrud AvaliacaoEntity entity) {
        JpaUtils.initializeCollectionLazy(entity);
        JpaUtils.initialize(entity.getSolicitacao().getOrdemServico().getUsuarioAbertura());
        JpaUtils.initialize(entity.getSolicitacao().getOrdemServico().getListaAndamento());
        JpaUtils.initialize(entity.getSolicitacao().getOrdemServico().getListaAuditor());
        JpaUtils.initialize(entity.getSolicitacao().getOrdemServico().getListaSuspensao());
        JpaUtils.initialize(entity.getSolicitacao().getOrdemServico().getListaOrdemServicoTributo());
    }

    /**
     * Only blocks a missing decision when finalizing a task, so intermediate saves may keep
     * aprovado null.
     */
    private void validaAntesInserirAlterar(@Observes @JArchEventValidInsertChange AvaliacaoEntity avaliacao) {
        if (BpmService.getInstance().isCheckedFinalizeTaskContext() && avaliacao.getAprovado() == null) {
            throw new ValidationException(BeanValidationUtils.messageBundleParam("message.campoObrigatorio", new String[]{"label.atenderSolicitacao"}));
        }
    }

    private void depoisInclusaoAlteracaoAvaliacao(@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER) AvaliacaoEntity avaliacao) {
        Map<String, Object> mapVariaveis = new HashMap<>();
        // The id goes under a different variable name for cancellation solicitations, so the
        // process can tell both kinds of evaluation apart.
        if (avaliacao.getSolicitacao().isCancelamentoOrdemServico()) {
            mapVariaveis.put("idAvaliacaoCancelamento", avaliacao.getId());
        } else {
            mapVariaveis.put("idAvaliacao", avaliacao.getId());
        }
        mapVariaveis.put("ehCancelamento", avaliacao.getSolicitacao().isCancelamentoOrdemServico());
        if (avaliacao.getSolicitacao().getAndamento() != null) {
            mapVariaveis.put("idAndamento", avaliacao.getSolicitacao().getAndamento().getId());
        }
        // Decision variables are only set when finalizing, the same condition under which the
        // validation requires aprovado. Example: an approved PRORROGACAO gives negadoAprovacao
        // false, prorrogacao true, and exclusaoCiencia and alteracaoAprovada false.
        if (BpmService.getInstance().isCheckedFinalizeTaskContext()) {
            mapVariaveis.put("negadoAprovacao", !avaliacao.getAprovado());
            mapVariaveis.put("prorrogacao", avaliacao.getAprovado() && SolicitacaoType.PRORROGACAO.equals(avaliacao.getTipoSolicitacao()));
            mapVariaveis.put("exclusaoCiencia", avaliacao.getAprovado() && SolicitacaoType.EXCLUSAO_CIENCIA.equals(avaliacao.getTipoSolicitacao()));
            mapVariaveis.put("alteracaoAprovada", avaliacao.getAprovado() && SolicitacaoType.OUTRAS_ALTERACOES.equals(avaliacao.getTipoSolicitacao()));
            mapVariaveis.put("cancelamentoOrdemServicoAprovado", avaliacao.getAprovado() && avaliacao.getSolicitacao().isCancelamentoOrdemServico());
            mapVariaveis.put("recusaOrdemServicoAprovado", avaliacao.getAprovado() && avaliacao.getSolicitacao().isRecusaOrdemServico());
        }
        AcaoTaskType.getInstance().executa(mapVariaveis);
    }

}
