/*
 * CDI observers tie SolicitacaoEntity into the CRUD lifecycle events. loadCrud fills lazy
 * associations on the load event. validaInclusao rejects an insert by throwing
 * ValidationException. depoisInclusaoAlteracaoSolicitacao runs after persist or merge and hands
 * process variables to AcaoTaskType. Validation depends on the type: exclusão de ciência checks
 * the chosen andamento, while prorrogação counts the stored prorrogações against a configured
 * limit. The class holds no state; services arrive as extra observer parameters injected by CDI.
 */
package br.com.mivalin.admfis.client.solicitacao;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroQuantidadeProrrogacaoAuditoria;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoRepository;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoService;
import br.com.mivalin.admfis.client.task.AcaoTaskType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsert;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;
import br.com.jarch.core.type.MomentType;
import br.com.jarch.core.util.BeanValidationUtils;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.event.Observes;

public class SolicitacaoObserver {

    /**
     * Forces loading of the entity's own lazy collections and of four collections on its ordem de
     * serviço. getOrdemServico must be non-null, or this throws NullPointerException.
     */
    public void loadCrud(@Observes @JArchEventLoadCrud SolicitacaoEntity entity) {
        JpaUtils.initializeCollectionLazy(entity);

        JpaUtils.initialize(entity.getOrdemServico().getListaAndamento());
        JpaUtils.initialize(entity.getOrdemServico().getListaAuditor());
        JpaUtils.initialize(entity.getOrdemServico().getListaSuspensao());
        JpaUtils.initialize(entity.getOrdemServico().getListaOrdemServicoTributo());
    }

    public void validaInclusao(@Observes @JArchEventValidInsert SolicitacaoEntity solicitacao, ProrrogacaoService prorrogacaoService, AndamentoService andamentoService) {

        if (solicitacao.isExclusaoCiencia()) {
            // An exclusão de ciência must name the andamento whose ciência is being removed.
            if (solicitacao.getAndamento() == null) {
                throw new ValidationException(BeanValidationUtils.messageBundleParam("message.campoObrigatorio", new String[]{"label.papelTrabalho"}));
            }

            // The chosen andamento must itself carry ciência.
            if (!solicitacao.getAndamento().isCiencia()) {
                throw new ValidationException(BundleUtils.messageBundle("message.papelTrabalhoSemCiencia"));
            }
            // A TIAF ciência cannot be removed once any other andamento has been sent to the
            // domicílio eletrônico.
            if (isNaoPodeExcluirCienciaDoTiaf(solicitacao, andamentoService)) {
                throw new ValidationException(BundleUtils.messageBundle("message.exclusaoCienciaTermoInicioNaoPermitida"));
            }
        } else if (solicitacao.isProrrogacao()) {
            OrdemServicoEntity ordemServico = solicitacao.getOrdemServico();
            // Counts the prorrogações already stored for the ordem de serviço. The request being
            // inserted is not yet among them.
            Collection<ProrrogacaoEntity> listaProrrogacoes = ProrrogacaoRepository.getInstance().searchAllBy("ordemServico", ordemServico);
            // With a limit of 2 and 2 stored prorrogações, 2 >= 2 rejects the insert, so the limit
            // is the maximum total allowed.
            if (isExcedeuLimiteProrrogacoes(ordemServico, listaProrrogacoes)) {
                throw new ValidationException(BundleUtils.messageBundle("message.quantidadeProrrogacaoEsgotado"));
            }
        }
    }

    /**
     * Runs after persist or merge, so getId returns the generated key.
     */
    public void depoisInclusaoAlteracaoSolicitacao(@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER) SolicitacaoEntity solicitacao) {
        Map<String, Object> mapVariaveis = new HashMap<>();
        // Cancellation requests pass their id as idSolicitacaoCancelamento and all others as
        // idSolicitacao, so exactly one of the two keys is set.
        if (solicitacao.isCancelamentoOrdemServico()) {
            mapVariaveis.put("idSolicitacaoCancelamento", solicitacao.getId());
        } else {
            mapVariaveis.put("idSolicitacao", solicitacao.getId());
        }

        // ehCancelamento carries the same type decision as a boolean.
        mapVariaveis.put("ehCancelamento", solicitacao.isCancelamentoOrdemServico());

        // The two avaliar flags are added only when BpmService reports a checked finalize-task
        // context. Otherwise they are absent from the map.
        if (BpmService.getInstance().isCheckedFinalizeTaskContext()) {
            mapVariaveis.put("avaliarCancelamentoCiencia", solicitacao.isExclusaoCiencia());
            mapVariaveis.put("avaliarOutrasAlteracoes", solicitacao.isOutrasAlteracoes());
        }

        AcaoTaskType.getInstance().executa(mapVariaveis);
    }

    /**
     * Auditoria fiscal ordens take their limit from ParametroQuantidadeProrrogacaoAuditoria. Every
     * other ordem uses the diligência quantity from ParametroAdmfisUtils, so exactly one branch
     * applies per call.
     */
    private static boolean isExcedeuLimiteProrrogacoes(OrdemServicoEntity ordemServico, Collection<ProrrogacaoEntity> listaProrrogacoes) {
        return (ordemServico.isProcedimentoAuditoriaFiscal() && listaProrrogacoes.size() >= ParametroQuantidadeProrrogacaoAuditoria.getInstance().getValue())
                || (!ordemServico.isProcedimentoAuditoriaFiscal() && listaProrrogacoes.size() >= ParametroAdmfisUtils.getQuantidadeProrrogacaoDiligencia());
    }

    private static boolean isNaoPodeExcluirCienciaDoTiaf(SolicitacaoEntity solicitacao, AndamentoService andamentoService) {
        // Only a TIAF andamento is restricted; any other ciência passes this check.
        if (solicitacao.getAndamento().isTiaf()) {
            Collection<AndamentoEntity> andamentos = AndamentoRepository.getInstance().searchAllBy(ParamFieldValueBuilder.newInstance(AndamentoEntity.class)
                    .addFieldValueEqual("ordemServico", solicitacao.getOrdemServico())
                    .addFieldValueEqual("enviadoParaDomicilioEletronico", true)
                    .build()
            );
            // For example, sent andamentos [TIAF] gives false and allows the removal, while [TIAF,
            // X] with X not TIAF gives true and blocks it.
            return andamentos.stream().anyMatch(a -> !a.isTiaf());
        }
        return false;
    }
}
