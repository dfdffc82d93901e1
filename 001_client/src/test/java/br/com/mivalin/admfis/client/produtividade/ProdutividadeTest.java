/*
 * Exercises the productivity points service: automatic entries raised by CDI events carrying an
 * activity-type qualifier, scoring by order level and phase, manual entries with and without
 * manager approval, and the monthly assessment with carry-over of excess points. Most tests first
 * persist a rule through regra, whose automatic items and single manual item fix the expected
 * point values. They then create an auditor, trigger entries, and read back that auditor's entries
 * ordered by id, formatted as "description=points" strings for comparison. The service field is
 * replaced before each test.
 */
package br.com.mivalin.admfis.client.produtividade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.UserInformation;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.pontuacaonivelfase.FaseType;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseEntity;
import br.com.mivalin.admfis.client.qualificador.AdmfisCiencia;
import br.com.mivalin.admfis.client.qualificador.ProdutividadeAutomaticoQualifier;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.ContabilizacaoRegraProdutividadeType;
import br.com.mivalin.admfis.client.type.EventoCienciaType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;
import br.com.mivalin.admfis.client.type.SaldoProdutividadeType;
import br.com.mivalin.admfis.client.type.UnidadeRegraProdutividadeItemType;
import br.com.mivalin.core.acesso.UsuarioTO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.enterprise.util.AnnotationLiteral;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Pontos de produtividade: lançamentos automáticos (por atividade e por nível/fase), manuais (com e sem aprovação) e a apuração. */
class ProdutividadeTest extends Cadastros {

    /**
     * Set before every test by servico, so no test sees an instance left by a previous one.
     */
    private ProdutividadeLancamentoService service;

    @BeforeEach
    void servico() {
        service = ProdutividadeLancamentoService.getInstance();
    }

    /** Regra gravada com pontos para alguns itens automáticos e um item manual (2 pontos por unidade, crédito ou débito). */
    private static RegraProdutividadeEntity regra(boolean porNivel, boolean aprovacaoManual, ContabilizacaoRegraProdutividadeType manual) {
        // The carry-over settings below (next period, 50%, one period) drive the expected numbers
        // in the assessment test, where an excess of 40 yields at most 20 usable points.
        RegraProdutividadeEntity regra = Dados.regraProdutividade("Regra");
        regra.setUsaNivelAcaoFiscal(porNivel);
        regra.setAprovacaoLancamentoManual(aprovacaoManual);
        regra.setSaldoProdutividade(SaldoProdutividadeType.PROXIMO_PERIDO);
        regra.setPercentualAproveitamentoSaldo(BigDecimal.valueOf(50));
        regra.setQuantidadePeriodoSaldo(1L);
        // CIENCIA_OS items score 5 and every other automatic item scores 3, which is where the
        // "=5" and "=3" in the expected strings come from.
        regra.getListaRegraProdutividadeItem().forEach(i -> i.setPontos(
                i.getTipoAtividadeAutomatica() == ProdutividadeAutomaticoType.CIENCIA_OS ? BigDecimal.valueOf(5) : BigDecimal.valueOf(3)));
        RegraProdutividadeItemEntity item = new RegraProdutividadeItemEntity();
        item.setRegraProdutividade(regra);
        item.setOrdem(99L);
        item.setDescricao("Plantão fiscal");
        item.setPontos(BigDecimal.valueOf(2));
        item.setUnidade(UnidadeRegraProdutividadeItemType.QUANTIDADE);
        // The caller chooses credit or debit; with DEBITO a manual entry of 3 units at 2 points is
        // expected to be stored as -6.
        item.setContabilizacao(manual);
        item.setFase(FaseType.APURACAO);
        regra.getListaRegraProdutividadeItem().add(item);
        // The persisted rule is returned so that itemManual can look up its manual item.
        return RegraProdutividadeService.getInstance().insert(regra);
    }

    private static RegraProdutividadeItemEntity itemManual(RegraProdutividadeEntity regra) {
        // orElseThrow raises NoSuchElementException when no item is manual; rules built by regra
        // always contain the one added above.
        return regra.getListaRegraProdutividadeItem().stream().filter(RegraProdutividadeItemEntity::isAtividadeManual).findFirst().orElseThrow();
    }

    /** Auditor gravado e logado (o observador pontua o auditor logado). */
    private static AuditorEntity auditorLogado(String login) {
        AuditorEntity auditor = Dados.auditor(login);
        UsuarioTO usuario = new UsuarioTO();
        usuario.setId(auditor.getUsuario().getId());
        usuario.setLogin(login);
        // Registers this user as the current one, so automatic entries triggered afterwards are
        // credited to this auditor.
        UserInformation.getInstance().set(usuario);
        return auditor;
    }

    /**
     * minimo and maximo may be null, meaning no competence-count bounds are set for that row.
     */
    private static void pontuacao(FaseType fase, PesoType peso, String pontos, Integer minimo, Integer maximo) {
        PontuacaoNivelFaseEntity pontuacao = new PontuacaoNivelFaseEntity();
        pontuacao.setDescricao(fase + " " + peso);
        pontuacao.setFase(fase);
        pontuacao.setPeso(peso);
        pontuacao.setPontos(new BigDecimal(pontos));
        pontuacao.setQuantidadeCompetenciaMinima(minimo);
        pontuacao.setQuantidadeCompetenciaMaxima(maximo);
        grava(pontuacao);
    }

    /**
     * The order is not persisted; only its code, which appears in entry descriptions, and its
     * level weight are set.
     */
    private static OrdemServicoEntity ordemServico(String codigo, PesoType nivel) {
        OrdemServicoEntity ordemServico = new OrdemServicoEntity();
        ordemServico.setCodigo(codigo);
        ordemServico.setNivelPontuacaoProdutividade(nivel);
        return ordemServico;
    }

    private static AndamentoEntity andamento(OrdemServicoEntity ordemServico, PapelTrabalhoType tipo, String codigo) {
        AndamentoEntity andamento = new AndamentoEntity();
        andamento.setOrdemServico(ordemServico);
        andamento.setPapelTrabalho(tipo);
        andamento.setCodigo(codigo);
        return andamento;
    }

    private static void dispara(Object evento, ProdutividadeAutomaticoType tipo) {
        // The qualifier carries the activity type, so only observers qualified for that type
        // receive the event.
        CDI.current().getBeanManager().fireEvent(evento, new ProdutividadeAutomaticoQualifier(tipo) {
        });
    }

    private List<ProdutividadeLancamentoEntity> lancamentos(AuditorEntity auditor) {
        // descarrega runs before searchAll; the results are then filtered to this auditor and
        // sorted by id so the order of the formatted string is fixed.
        descarrega();
        return service.getRepository().searchAll().stream().filter(l -> l.getAuditor().getId().equals(auditor.getId()))
                .sorted((a, b) -> a.getId().compareTo(b.getId())).collect(Collectors.toList());
    }

    private static String pontos(List<ProdutividadeLancamentoEntity> lancamentos) {
        // stripTrailingZeros normalises 5.00 to 5, and toPlainString keeps 20 from printing as
        // "2E+1" after stripping.
        return lancamentos.stream().map(l -> l.getDescricao() + "=" + l.getPontos().stripTrailingZeros().toPlainString()).collect(Collectors.joining(", "));
    }

    @Test
    void cienciaDaOrdemServicoPontuaOAuditorPelaAtividadeUmaVezSo() {
        regra(false, false, ContabilizacaoRegraProdutividadeType.CREDITO);
        AuditorEntity auditor = auditorLogado("fiscal1");
        OrdemServicoEntity ordemServico = ordemServico("OS-1", PesoType.DOIS);
        // CienciaLiteral carries EventoCienciaType.INCLUIR and is fired without the activity-type
        // qualifier.
        AnnotationLiteral<AdmfisCiencia> ciencia = new CienciaLiteral();

        CDI.current().getBeanManager().fireEvent(ordemServico, ciencia);
        // The same order is fired twice, yet the expected string below holds only one "OS: OS-1"
        // entry.
        CDI.current().getBeanManager().fireEvent(ordemServico, ciencia);
        dispara(andamento(ordemServico, PapelTrabalhoType.TERMO_INICIO, "TIAF-1"), ProdutividadeAutomaticoType.CIENCIA_TIAF);

        List<ProdutividadeLancamentoEntity> lancamentos = lancamentos(auditor);
        // Expected: OS ciência scores 5 (the CIENCIA_OS item) and the TIAF ciência scores 3; the
        // TIAF description is prefixed by its order's code.
        assertEquals("OS: OS-1=5, OS: OS-1 / " + PapelTrabalhoType.TERMO_INICIO.getDescricao() + ": TIAF-1=3", pontos(lancamentos));
        assertTrue(lancamentos.stream().allMatch(ProdutividadeLancamentoEntity::isAprovado));
        assertEquals(ProdutividadeAutomaticoType.CIENCIA_OS, lancamentos.get(0).getRegraProdutividadeItem().getTipoAtividadeAutomatica());
    }

    @Test
    void regraPorNivelPontuaPelaFaseEPesoDaOrdemOuDoAutoEIgnoraFaseNaoContabilizada() {
        // With usaNivelAcaoFiscal set, the expected points come from the phase and weight rows
        // below. For example, TIAF-2 on an order of weight DOIS maps to the PREPARACAO/DOIS row
        // and scores 9.
        regra(true, false, ContabilizacaoRegraProdutividadeType.CREDITO);
        AuditorEntity auditor = auditorLogado("fiscal2");
        pontuacao(FaseType.PREPARACAO, PesoType.UM, "7", null, null);
        pontuacao(FaseType.PREPARACAO, PesoType.DOIS, "9", null, null);
        pontuacao(FaseType.AI_NLD_TCD, PesoType.DOIS, "11", null, null);
        pontuacao(FaseType.AI_NLD_TCD, PesoType.TRES, "20", 0, 2);
        OrdemServicoEntity ordemServico = ordemServico("OS-2", PesoType.DOIS);

        // The expected string holds no entry for this order ciência under a level-based rule.
        dispara(ordemServico, ProdutividadeAutomaticoType.CIENCIA_OS);
        dispara(andamento(ordemServico, PapelTrabalhoType.TERMO_INICIO, "TIAF-2"), ProdutividadeAutomaticoType.CIENCIA_TIAF);
        AndamentoEntity aiAcessoria = andamento(ordemServico, PapelTrabalhoType.TERMO_AUTO_INFRACAO, "AI-1");
        // The attached accessory obligation, together with the CIENCIA_AI_OBRIGACAO_ACESSORIA
        // type, marks AI-1; it is expected to score 11, the AI_NLD_TCD/DOIS row.
        aiAcessoria.setObrigacaoAcessoria(new ObrigacaoAcessoriaEntity());
        dispara(aiAcessoria, ProdutividadeAutomaticoType.CIENCIA_AI_OBRIGACAO_ACESSORIA);
        // AI-2 is expected to score 20, the AI_NLD_TCD/TRES row, even though its order has weight
        // DOIS.
        dispara(andamento(ordemServico, PapelTrabalhoType.TERMO_AUTO_INFRACAO, "AI-2"), ProdutividadeAutomaticoType.CIENCIA_AI_OBRIGACAO_PRINCIPAL);
        // With the last argument true this entry is expected to score 0, since no level/phase row
        // applies to it.
        service.lancaProdutividadeAutomatica(auditor, ProdutividadeAutomaticoType.CIENCIA_TEAF, "sem pontuação da fase", PesoType.UM,
                LocalDateTime.now(), true);
        // With the last argument false the entry is expected to fall back to the item's own
        // points, 3.
        service.lancaProdutividadeAutomatica(auditor, ProdutividadeAutomaticoType.CIENCIA_TEAF, "ordem anterior ao nível", PesoType.UM,
                LocalDateTime.now(), false);

        String ai = PapelTrabalhoType.TERMO_AUTO_INFRACAO.getDescricao();
        assertEquals("OS: OS-2 / " + PapelTrabalhoType.TERMO_INICIO.getDescricao() + ": TIAF-2=9, OS: OS-2 / " + ai + ": AI-1=11, OS: OS-2 / "
                + ai + ": AI-2=20, sem pontuação da fase=0, ordem anterior ao nível=3", pontos(lancamentos(auditor)));
    }

    @Test
    void lancamentoManualSemAprovacaoJaValeEDebitoTiraPontos() {
        RegraProdutividadeEntity regra = regra(false, false, ContabilizacaoRegraProdutividadeType.DEBITO);
        // This auditor is not set as the logged user; manual entries name the auditor explicitly.
        AuditorEntity auditor = Dados.auditor("fiscal3");
        ProdutividadeLancamentoEntity lancamento = manual(auditor, itemManual(regra), "Plantão de março", "3");

        // The rule does not require approval, so the entry is approved as soon as it is inserted.
        assertEquals(StatusLancamentoProdutividadeType.APROVADO, lancamento.getStatus());
        assertEquals(0, BigDecimal.valueOf(-6).compareTo(rele(service.getRepository(), lancamento).getPontos()));
        // Repeating the same description for the same auditor and item is rejected; only a
        // non-blank message is required.
        ValidationException repetido = assertThrows(ValidationException.class, () -> manual(auditor, itemManual(regra), "Plantão de março", "1"));
        assertTrue(repetido.getMessage() != null && !repetido.getMessage().isBlank());
        // A null description is rejected with a message that names the Descrição field.
        ValidationException semDescricao = assertThrows(ValidationException.class, () -> manual(auditor, itemManual(regra), null, "1"));
        assertTrue(semDescricao.getMessage().contains("Descrição"), semDescricao.getMessage());
    }

    @Test
    void lancamentoManualComAprovacaoFicaPendenteAteOGestorAprovarOuReprovar() {
        RegraProdutividadeEntity regra = regra(false, true, ContabilizacaoRegraProdutividadeType.CREDITO);
        AuditorEntity auditor = Dados.auditor("fiscal4");
        ProdutividadeLancamentoEntity lancamento = manual(auditor, itemManual(regra), "Plantão de abril", "2");
        Long id = lancamento.getId();
        assertEquals(StatusLancamentoProdutividadeType.PENDENTE, lancamento.getStatus());
        // A pending entry does not count: the competence total stays 0.
        assertEquals(0, BigDecimal.ZERO.compareTo(service.calculaProdutividade(auditor, YearMonth.now()).getSaldoTotal()));

        service.aprovaLancamento(id);
        // After approval the total becomes 2 units × 2 points = 4.
        assertEquals(0, BigDecimal.valueOf(4).compareTo(service.calculaProdutividade(auditor, YearMonth.now()).getSaldoTotal()));
        // Approving and rejecting both require a pending entry, so each fails once the entry is
        // approved.
        assertEquals("O lançamento não está pendente.", assertThrows(ValidationException.class, () -> service.aprovaLancamento(id)).getMessage());
        assertEquals("O lançamento não está pendente.", assertThrows(ValidationException.class, () -> service.reprovaLancamento(id)).getMessage());

        // Cancelling returns the entry to pending: a second cancel fails with "está pendente", and
        // the rejection that follows succeeds.
        service.cancelaAprovacaoReprovacaoLancamento(id);
        assertEquals("O lançamento está pendente.",
                assertThrows(ValidationException.class, () -> service.cancelaAprovacaoReprovacaoLancamento(id)).getMessage());
        service.reprovaLancamento(id);
        // The status is re-read from the repository to confirm the rejection was stored.
        assertEquals(StatusLancamentoProdutividadeType.REPROVADO, service.getRepository().find(id).getStatus());
    }

    private ProdutividadeLancamentoEntity manual(AuditorEntity auditor, RegraProdutividadeItemEntity item, String descricao, String quantidade) {
        ProdutividadeLancamentoEntity lancamento = service.createEntity();
        lancamento.setAuditor(auditor);
        lancamento.setRegraProdutividadeItem(item);
        lancamento.setQuantidade(new BigDecimal(quantidade));
        lancamento.setDescricao(descricao);
        lancamento.setDataHoraLancamento(LocalDateTime.now());
        // The scoring time equals the entry time, which places the entry in the current
        // competence.
        lancamento.setDataHoraPontuacao(lancamento.getDataHoraLancamento());
        return service.insert(lancamento);
    }

    @Test
    void apuracaoSomaACompetenciaAproveitaOExcedenteAnteriorAteOMaximoERecusaFiltrosInvalidos() {
        RegraProdutividadeEntity regra = regra(false, false, ContabilizacaoRegraProdutividadeType.CREDITO);
        AuditorEntity auditor = Dados.auditor("fiscal5");
        YearMonth atual = YearMonth.now();
        // Previous month 140 against the 100 ceiling the assertions imply leaves an excess of 40.
        // The rejected 50 below must not count.
        lanca(auditor, itemManual(regra), atual.minusMonths(1), "140", StatusLancamentoProdutividadeType.APROVADO);
        lanca(auditor, itemManual(regra), atual, "70", StatusLancamentoProdutividadeType.APROVADO);
        lanca(auditor, itemManual(regra), atual, "50", StatusLancamentoProdutividadeType.REPROVADO);

        ApuracaoProdutividadeDto apuracao = service.calculaProdutividade(auditor, atual);
        // Trace: total 70, no excess; previous excess 40 at 50% allows 20, all of which fits under
        // 100, giving 70 + 20 = 90.
        assertEquals("70 0 40 20 90", saldos(apuracao));
        // Only the approved 70 belongs to this competence; the rejected entry and the previous
        // month's entry are left out.
        assertEquals(1, apuracao.getLancamentosCompetencia().size());

        lanca(auditor, itemManual(regra), atual, "25", StatusLancamentoProdutividadeType.APROVADO);
        // Total 95 leaves room for only 5 of the 20 available, so the assessed balance stops at
        // 100.
        assertEquals("95 0 40 5 100", saldos(service.calculaProdutividade(auditor, atual)));
        lanca(auditor, itemManual(regra), atual, "35", StatusLancamentoProdutividadeType.APROVADO);
        // Total 130 exceeds the ceiling by 30, nothing from the previous month is used, and the
        // assessed balance stays 100.
        assertEquals("130 30 40 0 100", saldos(service.calculaProdutividade(auditor, atual)));

        // Null auditor, null competence and a future competence are each rejected before any
        // calculation.
        assertEquals("O campo Auditor é de preenchimento obrigatório.", assertThrows(ValidationException.class, () -> service.calculaProdutividade(null, atual)).getMessage());
        assertEquals("O campo Competência é de preenchimento obrigatório.",
                assertThrows(ValidationException.class, () -> service.calculaProdutividade(auditor, null)).getMessage());
        assertEquals("A competência deve ser menor ou igual à competência atual.",
                assertThrows(ValidationException.class, () -> service.calculaProdutividade(auditor, atual.plusMonths(1))).getMessage());
    }

    private static void lanca(AuditorEntity auditor, RegraProdutividadeItemEntity item, YearMonth competencia, String pontos,
                              StatusLancamentoProdutividadeType status) {
        // The description embeds the points and the month, so entries created in the same test
        // have distinct descriptions.
        ProdutividadeLancamentoEntity lancamento = new ProdutividadeLancamentoEntity(auditor, "Lançamento " + pontos + " " + competencia, new BigDecimal(pontos));
        lancamento.setRegraProdutividadeItem(item);
        lancamento.setQuantidade(BigDecimal.ONE);
        lancamento.setPontos(new BigDecimal(pontos));
        // The status is set directly here, not through aprovaLancamento or reprovaLancamento.
        lancamento.setStatus(status);
        // Timestamped at 10:00 on the first day of the given month, which places the entry in that
        // competence.
        lancamento.setDataHoraLancamento(competencia.atDay(1).atTime(10, 0));
        lancamento.setDataHoraPontuacao(lancamento.getDataHoraLancamento());
        grava(lancamento);
    }

    /** Total da competência, excedente, excedente anterior, saldo anterior aproveitado e saldo apurado. */
    private static String saldos(ApuracaoProdutividadeDto apuracao) {
        // The five values are joined in the order listed in the doc comment, each formatted
        // without trailing zeros.
        return List.of(apuracao.getSaldoTotal(), apuracao.getSaldoExcedente(), apuracao.getSaldoExcedenteCompetenciaAnterior(),
                        apuracao.getSaldoAproveitavelCompetenciaAnterior(), apuracao.getSaldoApurado()).stream()
                .map(v -> v.stripTrailingZeros().toPlainString()).collect(Collectors.joining(" "));
    }

    /**
     * Hand-written AnnotationLiteral for the AdmfisCiencia qualifier, so fireEvent can be called
     * with it as a qualifier instance; value() always returns INCLUIR.
     */
    @SuppressWarnings("all")
    private static final class CienciaLiteral extends AnnotationLiteral<AdmfisCiencia> implements AdmfisCiencia {
        @Override
        public EventoCienciaType value() {
            return EventoCienciaType.INCLUIR;
        }
    }
}
