/*
 * Records automatic productivity entries for an auditor, lets each entry be approved, rejected or
 * returned to pending, and computes a month's productivity balance. Both
 * lancaProdutividadeAutomatica overloads look up the first rule item for the automatic activity
 * type. They then take the points either from a PontuacaoNivelFase row or from the item itself,
 * and hand off to realizaLancamentoProdutividade, which skips duplicates and inserts the entry.
 * calculaProdutividade reads the entries of the requested month and of the month before, sums
 * their points and caps the result at the rule's maximum, carrying over part of the previous
 * month's excess.
 */
package br.com.mivalin.admfis.client.produtividade;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseEntity;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseRepository;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemRepository;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.Collection;
import java.util.Optional;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

@JArchService
public class ProdutividadeLancamentoService extends CrudService<ProdutividadeLancamentoEntity, ProdutividadeLancamentoRepository> {

    /**
     * Looks up the CDI-managed bean, so static callers get the container's instance instead of an
     * unmanaged new object.
     */
    public static ProdutividadeLancamentoService getInstance() {
        return CDI.current().select(ProdutividadeLancamentoService.class).get();
    }

    /**
     * Weight-based variant: when level scoring applies, points come from the PontuacaoNivelFase
     * row matching the activity's phase and the given peso. dataHoraPontuacao is passed through
     * unchanged and is only stored if the rule says to use the ciência date.
     */
    public void lancaProdutividadeAutomatica(AuditorEntity auditor, ProdutividadeAutomaticoType produtividadeAutomatico, String descricao, PesoType peso,
                                             LocalDateTime dataHoraPontuacao, boolean podeLancarPorNivel) {
        LogUtils.warning("COMPUTANDO -> " + produtividadeAutomatico.getDescricao());
        Optional<RegraProdutividadeItemEntity> optRegraProdutividadeItem = buscaRegraProdutividadeItem(produtividadeAutomatico);
        // If no rule item is configured for this activity type, nothing is recorded; the missing
        // rule is only logged as a warning, not raised.
        if (optRegraProdutividadeItem.isEmpty()) {
            LogUtils.warning(BundleUtils.messageBundleParam("message.regraProdutividadeNaoEncontrada", "#" + produtividadeAutomatico.getDescricao()));
            return;
        }
        RegraProdutividadeItemEntity regraProdutividadeItem = optRegraProdutividadeItem.get();

        // Stays zero if level scoring applies but no PontuacaoNivelFase row matches, so an entry
        // with zero points is still recorded in that case.
        BigDecimal pontos = BigDecimal.ZERO;

        // Level scoring needs both the caller's permission and the rule's flag; otherwise the
        // item's own fixed points are used.
        if (podeLancarPorNivel && regraProdutividadeItem.getRegraProdutividade().isConsideraNivelAcaoFiscal()) {
            // Phases marked as not counted end the method without recording any entry.
            if (regraProdutividadeItem.getFase().isNaoContabilizada()) return;

            // Only the first match is taken if several rows share the same phase and peso.
            PontuacaoNivelFaseEntity pontuacao = PontuacaoNivelFaseRepository.getInstance().searchAllBy(ParamFieldValueBuilder.newInstance(PontuacaoNivelFaseEntity.class)
                            .addFieldValueEqual("fase", regraProdutividadeItem.getTipoAtividadeAutomatica().getFase())
                            .addFieldValueEqual("peso", peso)
                            .build())
                    .stream()
                    .findFirst().orElse(null);

            if (pontuacao != null) pontos = pontuacao.getPontos();
        } else {
            pontos = regraProdutividadeItem.getPontos();
        }

        realizaLancamentoProdutividade(auditor, descricao, regraProdutividadeItem, pontos, dataHoraPontuacao);
    }

    /**
     * Andamento-based variant: geraParametroBuscaPontuacao builds the PontuacaoNivelFase filter
     * from the andamento, and the filter is then narrowed to the activity's phase.
     */
    public void lancaProdutividadeAutomatica(AuditorEntity auditor, ProdutividadeAutomaticoType produtividadeAutomatico, String descricao, AndamentoEntity andamento,
                                             boolean podeLancarPorNivel) {
        LogUtils.warning("COMPUTANDO -> " + produtividadeAutomatico.getDescricao());
        Optional<RegraProdutividadeItemEntity> optRegraProdutividadeItem = buscaRegraProdutividadeItem(produtividadeAutomatico);
        if (optRegraProdutividadeItem.isEmpty()) {
            LogUtils.warning(BundleUtils.messageBundleParam("message.regraProdutividadeNaoEncontrada", "#" + produtividadeAutomatico.getDescricao()));
            return;
        }
        RegraProdutividadeItemEntity regraProdutividadeItem = optRegraProdutividadeItem.get();

        BigDecimal pontos = BigDecimal.ZERO;
        if (podeLancarPorNivel && regraProdutividadeItem.getRegraProdutividade().isConsideraNivelAcaoFiscal()) {
            if (regraProdutividadeItem.getFase().isNaoContabilizada()) return;

            ParamFieldValueBuilder paramBuilder = geraParametroBuscaPontuacao(andamento);

            PontuacaoNivelFaseEntity pontuacao = PontuacaoNivelFaseRepository.getInstance().searchAllBy(paramBuilder
                            .addFieldValueEqual("fase", regraProdutividadeItem.getTipoAtividadeAutomatica().getFase()).build())
                    .stream()
                    .findFirst().orElse(null);

            if (pontuacao != null) pontos = pontuacao.getPontos();
        } else {
            pontos = regraProdutividadeItem.getPontos();
        }

        // Without a ciência date, the current time is used as the scoring timestamp.
        realizaLancamentoProdutividade(auditor, descricao, regraProdutividadeItem, pontos, andamento.getDataHoraCiencia() == null ? LocalDateTime.now() : andamento.getDataHoraCiencia());
    }

    /**
     * Builds the PontuacaoNivelFase filter according to the kind of andamento. For a
     * principal-obligation notice the row's range must cover the number of competências: with 3
     * values, a row with minimum 1 and maximum 5 matches, but one with minimum 4 does not.
     * Accessory-obligation notices always use peso DOIS; anything else takes the peso from the
     * service order's scoring level.
     */
    private static ParamFieldValueBuilder geraParametroBuscaPontuacao(AndamentoEntity andamento) {
        ParamFieldValueBuilder paramBuilder = ParamFieldValueBuilder.newInstance(PontuacaoNivelFaseEntity.class);
        if (andamento.isAiNldObrigacaoPrincipal()) {
            int quantidadeCompetencias = andamento.getListaValores().size();
            paramBuilder.addFieldValueLargerEqual("quantidadeCompetenciaMaxima", quantidadeCompetencias)
                    .addFieldValueLessEqual("quantidadeCompetenciaMinima", quantidadeCompetencias);
        } else if (andamento.isAiNldObrigacaoAcessoria()) {
            paramBuilder.addFieldValueEqual("peso", PesoType.DOIS);
        } else {
            paramBuilder.addFieldValueEqual("peso", andamento.getOrdemServico().getNivelPontuacaoProdutividade());
        }
        return paramBuilder;
    }

    /**
     * Inserts one entry with quantity one, unless the repository already holds an entry for the
     * same auditor, rule item and description. This keeps repeated calls for the same event from
     * scoring twice.
     */
    private void realizaLancamentoProdutividade(AuditorEntity auditor, String descricao, RegraProdutividadeItemEntity regraProdutividadeItem,
                                                BigDecimal pontos, LocalDateTime dataHoraPontuacao) {

        if (getRepository().existe(auditor, regraProdutividadeItem, descricao)) return;

        ProdutividadeLancamentoEntity lancamentoProdutividade = new ProdutividadeLancamentoEntity();
        lancamentoProdutividade.setAuditor(auditor);
        // Launch time is always the moment of insertion; only the scoring time depends on the rule
        // flag below.
        lancamentoProdutividade.setDataHoraLancamento(LocalDateTime.now());

        // When the rule does not use the ciência date, the passed timestamp is ignored and the
        // scoring time is also now.
        if (regraProdutividadeItem.getRegraProdutividade().getUsaDataCienciaComputacaoPonto())
            lancamentoProdutividade.setDataHoraPontuacao(dataHoraPontuacao);
        else lancamentoProdutividade.setDataHoraPontuacao(LocalDateTime.now());

        lancamentoProdutividade.setRegraProdutividadeItem(regraProdutividadeItem);
        lancamentoProdutividade.setDescricao(descricao);
        lancamentoProdutividade.setQuantidade(BigDecimal.ONE);
        lancamentoProdutividade.setPontos(pontos);
        getRepository().insert(lancamentoProdutividade);
    }

    /**
     * Takes the first rule item for the activity type; an empty Optional means none is configured.
     */
    private Optional<RegraProdutividadeItemEntity> buscaRegraProdutividadeItem(ProdutividadeAutomaticoType produtividadeAutomatico) {
        return RegraProdutividadeItemRepository.getInstance().searchAllBy("tipoAtividadeAutomatica", produtividadeAutomatico)
                .stream().findFirst();
    }

    /**
     * Allowed only from PENDENTE; an entry that is already approved or rejected raises a
     * ValidationException and keeps its status.
     */
    @Transactional
    public void aprovaLancamento(Long idProdutividadeLancamento) {
        ProdutividadeLancamentoEntity produtividadeLancamento = getRepository().find(idProdutividadeLancamento);
        if (!produtividadeLancamento.isPendente())
            throw new ValidationException(BundleUtils.messageBundle("message.lancamentoNaoPendente"));
        produtividadeLancamento.setStatus(StatusLancamentoProdutividadeType.APROVADO);
    }

    /**
     * Reverse of approval or rejection: only a non-pending entry can be returned to PENDENTE, so
     * changing a decision requires this step first.
     */
    @Transactional
    public void cancelaAprovacaoReprovacaoLancamento(Long idProdutividadeLancamento) {
        ProdutividadeLancamentoEntity produtividadeLancamento = getRepository().find(idProdutividadeLancamento);
        if (produtividadeLancamento.isPendente())
            throw new ValidationException(BundleUtils.messageBundle("message.lancamentoPendente"));
        produtividadeLancamento.setStatus(StatusLancamentoProdutividadeType.PENDENTE);
    }

    /**
     * Same pending-only rule as aprovaLancamento, ending in REPROVADO.
     */
    @Transactional
    public void reprovaLancamento(Long idProdutividadeLancamento) {
        ProdutividadeLancamentoEntity produtividadeLancamento = getRepository().find(idProdutividadeLancamento);
        if (!produtividadeLancamento.isPendente())
            throw new ValidationException(BundleUtils.messageBundle("message.lancamentoNaoPendente"));
        produtividadeLancamento.setStatus(StatusLancamentoProdutividadeType.REPROVADO);
    }

    /**
     * Validates the inputs, then fills the DTO with the entries of competencia and of the month
     * before, and derives the balances in double arithmetic before converting back to BigDecimal.
     */
    public ApuracaoProdutividadeDto calculaProdutividade(AuditorEntity auditor, YearMonth competencia) {
        if (auditor == null)
            throw new ValidationException(BundleUtils.messageBundleParam("message.required", "label.auditor"));
        if (competencia == null)
            throw new ValidationException(BundleUtils.messageBundleParam("message.required", "label.competencia"));

        // Future months are rejected; the current month is allowed.
        if (competencia.isAfter(YearMonth.now()))
            throw new ValidationException(BundleUtils.messageBundle("message.competenciaDeveSerMenorIgualAtual"));


        RegraProdutividadeEntity regraProdutividade = RegraProdutividadeService.getInstance().getRegraProdutividade();

        ApuracaoProdutividadeDto apuracaoProdutividade = new ApuracaoProdutividadeDto();
        apuracaoProdutividade.setIdAuditor(auditor.getId());
        apuracaoProdutividade.setNomeAuditor(auditor.getNome());
        apuracaoProdutividade.setMatriculaAuditor(auditor.getMatricula());

        Collection<ProdutividadeLancamentoEntity> lancamentos = getRepository().buscaLancamentoAprovado(auditor, competencia);
        lancamentos.forEach(lancamento -> apuracaoProdutividade.adicionaLancamentoCompetencia(
                lancamento.getStatus(),
                lancamento.getDescricaoRegraItem(),
                lancamento.getDescricao(),
                lancamento.getDataHoraPontuacao(),
                lancamento.getPontos()));

        // Previous month, e.g. January for February, and December of the prior year for January,
        // since YearMonth rolls the year.
        lancamentos = getRepository().buscaLancamentoAprovado(auditor, competencia.minusMonths(1));
        lancamentos.forEach(lancamento -> apuracaoProdutividade.adicionaLancamentoCompetenciaAnterior(
                lancamento.getStatus(),
                lancamento.getDescricaoRegraItem(),
                lancamento.getDescricao(),
                lancamento.getDataHoraPontuacao(),
                lancamento.getPontos()));

        double saldoTotal = apuracaoProdutividade.getLancamentosCompetencia().stream()
                .map(LancamentoProdutividadeDto::getPontos)
                .reduce(BigDecimal.ZERO, BigDecimal::add).doubleValue();

        double pontuacaoMaximaRegra = regraProdutividade.getPontuacaoMaxima().doubleValue();

        // Points above the maximum in the current month, floored at zero; this value is only
        // stored in the DTO and does not feed the later steps.
        double saldoExcedente = saldoTotal - pontuacaoMaximaRegra;
        if (saldoExcedente < 0) saldoExcedente = 0;

        double totalPontosCompetenciaAnterior = apuracaoProdutividade.getLancamentosCompetenciaAnterior().stream()
                .map(LancamentoProdutividadeDto::getPontos)
                .reduce(BigDecimal.ZERO, BigDecimal::add).doubleValue();

        double saldoExcedenteCompetenciaAnterior = totalPontosCompetenciaAnterior - pontuacaoMaximaRegra;
        if (saldoExcedenteCompetenciaAnterior < 0) saldoExcedenteCompetenciaAnterior = 0;

        double percentualMaximoRegra = regraProdutividade.getPercentualAproveitamentoSaldo().doubleValue();
        // The percentage is a whole number, so 50 means half: with a maximum of 100 and 140 points
        // last month, the excess is 40 and 20 can be carried over.
        double saldoAproveitadoCompetenciaAnterior = (saldoExcedenteCompetenciaAnterior / 100) * percentualMaximoRegra;
        if (saldoAproveitadoCompetenciaAnterior < 0) saldoAproveitadoCompetenciaAnterior = 0;

        // The carry-over may only fill the gap up to the maximum: with 90 points this month it
        // drops from 20 to 10, making the balance exactly 100.
        if (saldoAproveitadoCompetenciaAnterior + saldoTotal > pontuacaoMaximaRegra) {
            saldoAproveitadoCompetenciaAnterior = pontuacaoMaximaRegra - saldoTotal;
        }

        // If this month already exceeds the maximum, the gap is negative, so the carry-over is
        // floored at zero.
        if (saldoAproveitadoCompetenciaAnterior < 0) saldoAproveitadoCompetenciaAnterior = 0;

        double saldoApurado = saldoAproveitadoCompetenciaAnterior + saldoTotal;

        // Caps the balance when this month alone passes the maximum, e.g. 120 points with a
        // maximum of 100 gives 100.
        if (saldoApurado > pontuacaoMaximaRegra) saldoApurado = pontuacaoMaximaRegra;

        apuracaoProdutividade.setSaldoTotal(BigDecimal.valueOf(saldoTotal));
        apuracaoProdutividade.setSaldoMaximoPontosValidos(BigDecimal.valueOf(pontuacaoMaximaRegra));
        apuracaoProdutividade.setSaldoExcedente(BigDecimal.valueOf(saldoExcedente));
        apuracaoProdutividade.setSaldoExcedenteCompetenciaAnterior(BigDecimal.valueOf(saldoExcedenteCompetenciaAnterior));
        apuracaoProdutividade.setSaldoAproveitavelCompetenciaAnterior(BigDecimal.valueOf(saldoAproveitadoCompetenciaAnterior));
        apuracaoProdutividade.setPercentualMaximoRegra(BigDecimal.valueOf(percentualMaximoRegra));
        apuracaoProdutividade.setSaldoApurado(BigDecimal.valueOf(saldoApurado));

        return apuracaoProdutividade;
    }
}
