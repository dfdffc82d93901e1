/*
 * Turns JArch persistence events and ciencia events on service orders, andamentos and credit
 * tables into automatic productivity entries, and sets the status of manually created or cloned
 * entries. Work runs in two stages. The insert and ciencia observers pick a
 * ProdutividadeAutomaticoQualifier from the entity's kind and fire the same entity again with it.
 * The AdmfisLancamentoProdutividade observers make sure auditorPontuacao is set, build a text
 * message and pass the qualifier's value to ProdutividadeLancamentoService. auditorPontuacao is
 * shared state: it is injected and may be overwritten by a lookup just before each posting reads
 * it.
 */
package br.com.mivalin.admfis.client.produtividade;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.auditor.AuditorRepository;
import br.com.mivalin.admfis.client.auditor.AuditorService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.qualificador.AdmfisCiencia;
import br.com.mivalin.admfis.client.qualificador.AdmfisLancamentoProdutividade;
import br.com.mivalin.admfis.client.qualificador.ProdutividadeAutomaticoQualifier;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.type.EventoCienciaType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchEventCloneEntity;
import br.com.jarch.core.annotation.JArchEventCreateEntity;
import br.com.jarch.core.annotation.JArchEventInsert;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.type.MomentType;
import br.com.jarch.core.util.JpaUtils;

import java.lang.annotation.Annotation;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.CDI;
import javax.enterprise.inject.spi.EventMetadata;
import javax.inject.Inject;

import static br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType.*;

public class ProdutividadeLancamentoObserver {

    @Inject
    private AuditorService auditorFachada;

    /**
     * Service that records each automatic productivity entry, called from both
     * efetuaLancamentoProdutividade overloads.
     */
    @Inject
    private ProdutividadeLancamentoService lancamentoProdutividadeFachada;

    /**
     * The auditor credited with the entry. It can be null, for example when no user is logged in.
     * The lancamento observers then fill it from the entity's usuarioAlteracaoId.
     */
    @Inject
    @AdmfisAuditorLogado
    private AuditorEntity auditorPontuacao;

    /**
     * Forces the entity's lazy collections to load when the entity is loaded for CRUD use, so they
     * can be read later.
     */
    private void loadCrud(@Observes @JArchEventLoadCrud ProdutividadeLancamentoEntity entity) {
        JpaUtils.initializeCollectionLazy(entity);
    }

    /**
     * A new entry gets PENDENTE only when the productivity rule requires approval of manual
     * entries. Otherwise the status is left as the entity was created.
     */
    private void create(@Observes @JArchEventCreateEntity ProdutividadeLancamentoEntity entity) {
        if(RegraProdutividadeService.getInstance().precisaAprovacaoLancamentoManual())
            entity.setStatus(StatusLancamentoProdutividadeType.PENDENTE);
    }
    /**
     * A cloned entry always goes back to PENDENTE, whatever the rule says, so a copy does not
     * carry over the source's status.
     */
    private void clone(@Observes @JArchEventCloneEntity ProdutividadeLancamentoEntity entity) {
        entity.setStatus(StatusLancamentoProdutividadeType.PENDENTE);
    }

    /**
     * Runs after an OS is persisted and always fires it again as ABERTURA_OS_CHEFIA. The trailing
     * {} builds an anonymous subclass instance of the qualifier.
     */
    private void emissaoOrdemServico(@Observes @JArchEventInsert(momentPersist = MomentType.AFTER) OrdemServicoEntity ordemServico) {
        CDI.current().getBeanManager().fireEvent(ordemServico, new ProdutividadeAutomaticoQualifier(ABERTURA_OS_CHEFIA){});
    }

    /**
     * Runs after an andamento is inserted or merged, and turns its kind into the matching EMISSAO_
     * qualifier.
     */
    private void emissaoAndamento(@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER) AndamentoEntity andamento) {

        // Saves made outside a checked BPM task-finalize context produce no event.
        if(!BpmService.getInstance().isCheckedFinalizeTaskContext())
            return;

        // Andamentos that are themselves a ciencia are not emissions and are skipped here.
        if(andamento.isCiencia())
            return;

        ProdutividadeAutomaticoQualifier produtividadeAutomaticoQualifier = null;

        // The first matching check wins, so the order of the chain decides the result when more
        // than one flag is true. An AI/NLD needs a principal or acessória flag as well. If it has
        // neither, the qualifier stays null.
        if(andamento.isTiaf()){
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(EMISSAO_TIAF){};
        } else if(andamento.isTi()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(EMISSAO_TI){};
        } else if(andamento.isTa()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(EMISSAO_TA){};
        } else if(andamento.isRaaf()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(EMISSAO_RAAF){};
        } else if(andamento.isTrd()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(EMISSAO_TRD){};
        } else if(andamento.isTdd()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(EMISSAO_TDD){};
        } else if(andamento.isAiNld() && andamento.isAiNldObrigacaoPrincipal()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(EMISSAO_AI_OBRIGACAO_PRINCIPAL){};
        } else if(andamento.isAiNld() && andamento.isAiNldObrigacaoAcessoria()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(EMISSAO_AI_OBRIGACAO_ACESSORIA){};
        } else if(andamento.isTeaf()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(EMISSAO_TEAF){};
        }

        // Kinds that match no branch fire nothing.
        if(produtividadeAutomaticoQualifier != null)
            CDI.current().getBeanManager().fireEvent(andamento, produtividadeAutomaticoQualifier);

    }

    /**
     * An OS ciencia always maps to CIENCIA_OS, with no BPM or kind checks.
     */
    private void cienciaOrdemServico(@Observes @AdmfisCiencia(EventoCienciaType.INCLUIR) OrdemServicoEntity ordemServico) {
        ProdutividadeAutomaticoQualifier produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_OS){};
        CDI.current().getBeanManager().fireEvent(ordemServico, produtividadeAutomaticoQualifier);
    }

    /**
     * Follows the same order as emissaoAndamento, but with CIENCIA_ values and the isAiNldTcd
     * checks instead of isAiNld. It has no BPM or isCiencia guard.
     */
    private void cienciaAndamento(@Observes @AdmfisCiencia(EventoCienciaType.INCLUIR) AndamentoEntity andamento) {

        ProdutividadeAutomaticoQualifier produtividadeAutomaticoQualifier = null;

        if(andamento.isTiaf()){
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_TIAF){};
        } else if(andamento.isTi()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_TI){};
        } else if(andamento.isTa()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_TA){};
        } else if(andamento.isRaaf()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_RAAF){};
        } else if(andamento.isTrd()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_TRD){};
        } else if(andamento.isTdd()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_TDD){};
        } else if(andamento.isAiNldTcd() && andamento.isAiNldTcdObrigacaoPrincipal()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_AI_OBRIGACAO_PRINCIPAL){};
        } else if(andamento.isAiNldTcd() && andamento.isAiNldTcdObrigacaoAcessoria()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_AI_OBRIGACAO_ACESSORIA){};
        } else if(andamento.isTeaf()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(CIENCIA_TEAF){};
        }

        if(produtividadeAutomaticoQualifier != null)
            CDI.current().getBeanManager().fireEvent(andamento, produtividadeAutomaticoQualifier);
    }

    /**
     * With no logged-in auditor and a usuarioAlteracaoId below zero, the event is dropped. For
     * example, with an id of -1 nothing is posted, while with an id of 42 the auditor of user 42
     * is looked up and credited.
     */
    private void lancamentoProdutividade(@Observes @AdmfisLancamentoProdutividade OrdemServicoEntity ordemServico,
                                         EventMetadata eventMetadata)
    {
        if(Objects.isNull(auditorPontuacao) && ordemServico.getUsuarioAlteracaoId() < 0)
            return;

        // The lookup writes into the field, because efetuaLancamentoProdutividade reads
        // auditorPontuacao and not a parameter.
        if(Objects.isNull(auditorPontuacao))
            auditorPontuacao = AuditorRepository.getInstance()
                    .pesquisaPeloUsuarioId(ordemServico.getUsuarioAlteracaoId());

        // The OS's own nivelPontuacaoProdutividade is the weight, and gratificadaPorNivel decides
        // whether posting by level is allowed.
        efetuaLancamentoProdutividade(eventMetadata, "OS: " + ordemServico.getCodigo(),
                ordemServico.getNivelPontuacaoProdutividade(), OrdemServicoService.getInstance().gratificadaPorNivel(ordemServico));
    }

    /**
     * Unlike the OS and credit-table observers, this one passes the andamento itself instead of a
     * PesoType, so the service overload works out the weight from it.
     */
    private void lancamentoProdutividade(@Observes @AdmfisLancamentoProdutividade AndamentoEntity andamento,
                                         EventMetadata eventMetadata)
    {
        if(Objects.isNull(auditorPontuacao) && andamento.getUsuarioAlteracaoId() < 0)
            return;

        if(Objects.isNull(auditorPontuacao))
            auditorPontuacao = AuditorRepository.getInstance()
                    .pesquisaPeloUsuarioId(andamento.getUsuarioAlteracaoId());

        // Message shape: "OS: <os code> / <work-paper description>: <andamento code>".
        String mensagem = "OS: " + andamento.getOrdemServico().getCodigo()
                + " / " + andamento.getDescricaoPapelTrabalho() + ": " + andamento.getCodigo();
        efetuaLancamentoProdutividade(eventMetadata, mensagem, andamento,
                OrdemServicoService.getInstance().gratificadaPorNivel(andamento.getOrdemServico()));
    }

    /**
     * A credit table has no weight of its own here, so it uses its OS's level. The message is the
     * OS code followed by the tax description.
     */
    private void lancamentoProdutividade(@Observes @AdmfisLancamentoProdutividade QuadroDemonstrativoCreditoEntity quadro,
                                         EventMetadata eventMetadata)
    {
        if(Objects.isNull(auditorPontuacao) && quadro.getUsuarioAlteracaoId() < 0)
            return;

        if(Objects.isNull(auditorPontuacao))
            auditorPontuacao = AuditorRepository.getInstance()
                    .pesquisaPeloUsuarioId(quadro.getUsuarioAlteracaoId());

        efetuaLancamentoProdutividade(eventMetadata, "OS: " + quadro.getOrdemServico().getCodigo()
                        + " / " + quadro.getDescricaoTributo(),
                quadro.getOrdemServico().getNivelPontuacaoProdutividade(),
                OrdemServicoService.getInstance().gratificadaPorNivel(quadro.getOrdemServico()));
    }

    /**
     * Posts with the current time as the entry moment. The productivity type comes from the
     * value() of the AdmfisLancamentoProdutividade qualifier found on the event. If that qualifier
     * is absent, nothing is posted.
     */
    private void efetuaLancamentoProdutividade(EventMetadata eventMetadata, String mensagem, PesoType peso,
                                               boolean podeLancarPorNivel)
    {
        Optional<Annotation> optAnnotation = verificaQualificadorAdmfisLancamentoProdutividadeEstaPresente(eventMetadata);
        if(optAnnotation.isPresent()) {
            AdmfisLancamentoProdutividade admfisLancamentoProdutividade = (AdmfisLancamentoProdutividade) optAnnotation.get();
            lancamentoProdutividadeFachada.lancaProdutividadeAutomatica(auditorPontuacao, admfisLancamentoProdutividade.value(),
                    mensagem, peso, LocalDateTime.now(), podeLancarPorNivel);
        }
    }

    /**
     * Same lookup as the PesoType overload, but it calls the service overload that takes the
     * andamento and passes no timestamp.
     */
    private void efetuaLancamentoProdutividade(EventMetadata eventMetadata, String mensagem, AndamentoEntity andamento,
                                               boolean podeLancarPorNivel)
    {
        Optional<Annotation> optAnnotation = verificaQualificadorAdmfisLancamentoProdutividadeEstaPresente(eventMetadata);
        if(optAnnotation.isPresent()) {
            AdmfisLancamentoProdutividade admfisLancamentoProdutividade = (AdmfisLancamentoProdutividade) optAnnotation.get();
            lancamentoProdutividadeFachada.lancaProdutividadeAutomatica(auditorPontuacao, admfisLancamentoProdutividade.value(),
                    mensagem, andamento, podeLancarPorNivel);
        }
    }

    /**
     * Matches on the exact annotation type. findAny returns an empty Optional when the event
     * carries no such qualifier, and the callers then skip the posting.
     */
    private static Optional<Annotation> verificaQualificadorAdmfisLancamentoProdutividadeEstaPresente(
            EventMetadata eventMetadata)
    {
        return eventMetadata.getQualifiers().stream()
                .filter(qualificador -> qualificador.annotationType() == AdmfisLancamentoProdutividade.class)
                .findAny();
    }

}
