/*
 * Checks, on unsaved in-memory entities, how the values of the quadro demonstrativo de crédito and
 * the auto de infração fine are computed. Before each test, contexto installs a test bank and sets
 * the parameters on TestCdi: due days, daily mora rates and caps, 1% monthly interest, and an
 * IPCA-E index with a 1.10 factor. It also replaces the Simples Nacional lookup. Helpers build a
 * quadro for a tax type and tie each value to a competence and to the calculation date. Item
 * values are recalculated before the aggregate, which sums them. Some tests replace repository
 * beans, so that recidivism counts and rule items come from local data.
 */
package br.com.mivalin.admfis.client.qdc;

import static br.com.mivalin.admfis.client.teste.Valores.assertValor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoJpaRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroBaseCalculoJurosSomaMora;
import br.com.mivalin.admfis.client.parametro.ParametroDiaVencimento;
import br.com.mivalin.admfis.client.parametro.ParametroDiaVencimentoSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroIndiceCorrecaoMonetaria;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualJurosMensal;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMaximoMoraProprio;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMaximoMoraRetido;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMaximoMoraSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMoraDiariaProprio;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMoraDiariaRetido;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMoraDiariaSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroTipoJuros;
import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenalSimplesNacional;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaEntity;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaItemEntity;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaItemJpaRepository;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaItemRepository;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.teste.TestBanco;
import br.com.mivalin.admfis.client.teste.TestCdi;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalType;
import br.com.mivalin.admfis.client.type.CalculoType;
import br.com.mivalin.admfis.client.type.JurosType;
import br.com.mivalin.admfis.client.type.MultaReincidenciaType;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.UnidadeMultaReincidenciaType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.corporativo.atividade.AtividadeAliquotaCorporativoEntity;
import br.com.mivalin.corporativo.atividade.AtividadeAliquotaCorporativoId;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoService;
import br.com.mivalin.corporativo.indice.IndicadorEconomicoType;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Valores do quadro demonstrativo de crédito por competência (totais de cada tipo de valor; correção, multa e juros de
 * mora com as regras dos parâmetros, inclusive Simples Nacional) e a multa do auto de infração (limites e reincidência).
 */
class QuadroDemonstrativoCreditoTest {

    /** Competências com vencimento em 10/06/2019 e, a do Simples Nacional, em 20/05/2019; calculadas em 10/06/2020. */
    private static final YearMonth COMPETENCIA = YearMonth.of(2019, 5);
    /**
     * In contexto, only this month answers true to isSimplesNacional.
     */
    private static final YearMonth COMPETENCIA_SIMPLES = YearMonth.of(2019, 4);
    /**
     * The calculation date is exactly twelve months after the 10/06/2019 due date, which is where
     * the 12% interest below comes from.
     */
    private static final LocalDate CALCULO = LocalDate.of(2020, 6, 10);

    @BeforeEach
    void contexto() {
        // Runs before every test, so parameter changes made inside a test, such as the troca or
        // juros-base flags, are reset.
        TestBanco.instala(TestBanco.BELEM);
        TestCdi.get(ParametroDiaVencimento.class).setValue(10);
        TestCdi.get(ParametroDiaVencimentoSimplesNacional.class).setValue(20);
        TestCdi.get(ParametroPercentualMoraDiariaProprio.class).setValue(new BigDecimal("0.33"));
        TestCdi.get(ParametroPercentualMaximoMoraProprio.class).setValue(new BigDecimal("20"));
        TestCdi.get(ParametroPercentualMoraDiariaRetido.class).setValue(new BigDecimal("0.5"));
        TestCdi.get(ParametroPercentualMaximoMoraRetido.class).setValue(new BigDecimal("30"));
        TestCdi.get(ParametroPercentualMoraDiariaSimplesNacional.class).setValue(new BigDecimal("0.1"));
        TestCdi.get(ParametroPercentualMaximoMoraSimplesNacional.class).setValue(new BigDecimal("10"));
        TestCdi.get(ParametroTipoJuros.class).setValue(JurosType.PERCENTUAL_MES);
        TestCdi.get(ParametroPercentualJurosMensal.class).setValue(BigDecimal.ONE);
        // By default interest is charged on the updated value only. One test switches this on to
        // include the mora.
        TestCdi.get(ParametroBaseCalculoJurosSomaMora.class).setValue(false);
        IndiceCorporativoEntity ipca = TestBanco.indice("IPCA-E", IndicadorEconomicoType.FATOR);
        // This index value is what yields the 1.10 correction factor behind every 1.000,00
        // becoming 1.100,00 below.
        TestBanco.valor(ipca, "2020-01-01", "2019-01-01", "1.10", null);
        TestCdi.get(ParametroIndiceCorrecaoMonetaria.class).setValue(ipca);
        // o contribuinte é do Simples Nacional só na COMPETENCIA_SIMPLES
        TestCdi.put(EconomicoEnquadramentoCorporativoService.class, new EconomicoEnquadramentoCorporativoService() {
            @Override
            public boolean isSimplesNacional(String cpfCnpj, String inscricaoMunicipal, YearMonth competencia) {
                return COMPETENCIA_SIMPLES.equals(competencia);
            }
        });
    }

    /**
     * Builds a fresh quadro for each value. The tax has the given type and an empty related list,
     * and the taxpayer has a CNPJ and inscrição to consult.
     */
    private static QuadroDemonstrativoCreditoEntity quadro(TributoFiscalType tipo) {
        TributoFiscalEntity tributo = new TributoFiscalEntity();
        tributo.setTipo(tipo);
        tributo.setListaTributoFiscalTributo(new HashSet<>());
        OrdemServicoTributoEntity ordemServicoTributo = new OrdemServicoTributoEntity();
        ordemServicoTributo.setTributo(tributo);
        SujeitoPassivoEntity sujeito = new SujeitoPassivoEntity();
        sujeito.setCpfCnpj("11222333000181");
        sujeito.setInscricaoMunicipal("1001");
        OrdemServicoEntity ordem = new OrdemServicoEntity();
        ordem.setSujeitoPassivo(sujeito);
        QuadroDemonstrativoCreditoEntity quadro = new QuadroDemonstrativoCreditoEntity();
        quadro.setOrdemServico(ordem);
        quadro.setOrdemServicoTributo(ordemServicoTributo);
        return quadro;
    }

    /**
     * The generic type returns the same subclass it receives, so callers keep working with a
     * ValorRetidoEntity or ValorProprioEntity without a cast.
     */
    private static <V extends ValorQuadroEntity> V valor(V valor, QuadroDemonstrativoCreditoEntity quadro, YearMonth competencia) {
        valor.setQuadroDemonstrativoCredito(quadro);
        valor.setCompetencia(competencia);
        valor.setDataCalculo(CALCULO);
        return valor;
    }

    /** Atividade com alíquota de 5% desde 2018. */
    private static AtividadeCorporativoEntity atividade() {
        // Each call creates a new activity whose only rate, 5%, starts on 01/01/2018. That covers
        // both 2019 competences.
        AtividadeCorporativoEntity atividade = new AtividadeCorporativoEntity();
        atividade.setCodigoCnae("620150100");
        AtividadeAliquotaCorporativoId id = new AtividadeAliquotaCorporativoId();
        id.setAtividadeCorporativo(atividade);
        id.setData(LocalDate.of(2018, 1, 1));
        AtividadeAliquotaCorporativoEntity aliquota = new AtividadeAliquotaCorporativoEntity();
        aliquota.setAtividadeAliquotaId(id);
        aliquota.setPercentual(new BigDecimal("5"));
        atividade.setListaAliquota(new HashSet<>(Set.of(aliquota)));
        return atividade;
    }

    /**
     * The varargs come in pairs of note total and withheld value. An odd count would fail at index
     * i + 1.
     */
    private static ValorProprioEntity proprio(YearMonth competencia, String... notasERetidos) {
        ValorProprioEntity valor = valor(new ValorProprioEntity(), quadro(TributoFiscalType.ISS_PROPRIO), competencia);
        for (int i = 0; i < notasERetidos.length; i += 2) {
            ValorProprioAtividadeEntity item = new ValorProprioAtividadeEntity();
            item.setValorProprio(valor);
            item.setAtividadeServico(atividade(), null);
            item.setTotalNota(new BigDecimal(notasERetidos[i]));
            item.setValorRetido(new BigDecimal(notasERetidos[i + 1]));
            // Each item is recalculated before it is added, and the aggregate is recalculated only
            // after the loop, so that its totals see every item.
            item.recalculaValores();
            valor.addValorProprioAtividade(item);
        }
        valor.recalculaValores();
        return valor;
    }

    @Test
    void totaisDoIssProprioSomamAsAtividadesEDescontamRetidoPagoComPisoZero() {
        // Two items: notes of 20000 with no withholding, and notes of 4000 with 50 withheld.
        ValorProprioEntity valor = proprio(COMPETENCIA, "20000", "0", "4000", "50");
        assertValor("24000", valor.getTotalNota());
        // 5% of 24000 is 1200. The 50 withheld is subtracted, leaving 1150 due.
        assertValor("1200", valor.getValorHistorico());
        assertValor("50", valor.getValorRetido());
        assertValor("1150", valor.getValorDevido());
        valor.setValorPago(new BigDecimal("150"));
        valor.recalculaValores();
        // Paying 150 lowers the amount due from 1150 to 1000.
        assertValor("1000", valor.getValorDevido());
        valor.setValorPago(new BigDecimal("5000"));
        valor.recalculaValores();
        // A payment of 5000 would leave -3850, but the amount due stops at zero.
        assertValor("0", valor.getValorDevido());
    }

    @Test
    void totaisDoRetidoDaEstimativaEDaSociedadeProfissional() {
        ValorRetidoEntity retido = valor(new ValorRetidoEntity(), quadro(TributoFiscalType.ISS_RETIDO), COMPETENCIA);
        for (String nota : List.of("10000", "6000")) {
            ValorRetidoAtividadeEntity item = new ValorRetidoAtividadeEntity();
            item.setValorRetido(retido);
            item.setAtividadeServico(atividade(), null);
            item.setTotalNota(new BigDecimal(nota));
            item.recalculaValores();
            // Retained items are added straight to the list, not through an add method like the
            // próprio one.
            retido.getListaValorRetidoAtividade().add(item);
        }
        retido.setValorPago(new BigDecimal("100"));
        retido.recalculaValores();
        assertValor("16000", retido.getTotalNota());
        assertValor("800", retido.getValorHistorico());
        // 10000 + 6000 = 16000 in notes, 5% gives 800, and after the 100 paid, 700 is due.
        assertValor("700", retido.getValorDevido());

        ValorEstimativaEntity estimativa = valor(new ValorEstimativaEntity(), quadro(TributoFiscalType.ISS_ESTIMATIVA), COMPETENCIA);
        estimativa.setValorHistorico(new BigDecimal("900"));
        estimativa.setValorPago(new BigDecimal("200"));
        estimativa.setValorLancado(new BigDecimal("100"));
        estimativa.recalculaValores();
        // The estimate subtracts both the paid and the already-launched values: 900 - 200 - 100 =
        // 600.
        assertValor("600", estimativa.getValorDevido());

        ValorSociedadeProfissionalEntity sociedade = valor(new ValorSociedadeProfissionalEntity(), quadro(TributoFiscalType.ISS_SOCIEDADE_PROFISSIONAL), COMPETENCIA);
        sociedade.setQuantidadeUnico(2L);
        sociedade.setValorUnitarioUnico(new BigDecimal("100"));
        sociedade.setQuantidadeProfissionalMedio(3L);
        sociedade.setValorUnitarioProfissionalMedio(new BigDecimal("200"));
        sociedade.setQuantidadeProfissionalSuperior(1L);
        sociedade.setValorUnitarioProfissionalSuperior(new BigDecimal("500"));
        sociedade.recalculaValores();
        // Quantity times unit price, summed: 2 × 100 + 3 × 200 + 1 × 500 = 1300.
        assertValor("1300", sociedade.getValorHistorico());
    }

    /** O anexo do AI com valores de sociedade profissional: a primeira coluna traz a competência de cada linha. */
    @Test
    void anexoDaSociedadeProfissionalTemACompetenciaNaPrimeiraColuna() {
        ValorSociedadeProfissionalEntity sociedade = valor(new ValorSociedadeProfissionalEntity(), quadro(TributoFiscalType.ISS_SOCIEDADE_PROFISSIONAL), COMPETENCIA);
        sociedade.setQuantidadeProfissionalMedio(3L);
        sociedade.setValorUnitarioProfissionalMedio(new BigDecimal("200"));
        sociedade.recalculaValores();
        // The AI is built with zero minimum and maximum. Its lavratura falls on the calculation
        // date, with an audit procedure and the penal-fine swap turned off.
        AndamentoEntity ai = autoInfracao("0", "0");
        ai.setDataLavratura(CALCULO.atStartOfDay());
        ai.getOrdemServico().setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        TestCdi.get(ParametroTrocaMultaMoraPorMultaPenal.class).setValue(false);
        AndamentoValorSociedadeProfissionalEntity valorAi = new AndamentoValorSociedadeProfissionalEntity();
        valorAi.setAndamento(ai);
        valorAi.setValorSociedadeProfissional(sociedade);
        ai.setListaAndamentoValorSociedadeProfissional(new HashSet<>(Set.of(valorAi)));
        // Row 0 of the annex table is the header, and each following row is one linked value.
        List<LineAspose> linhas = new AnexoAutoInfracaoSociedadeProfissionalCampoMesclagem(ai, false).geraTabelaAnexo().getLines();
        assertEquals("Competência", linhas.get(0).getColumns().get(0).getValue());
        // The competence 2019-05 is shown as MM/yyyy.
        assertEquals("05/2019", linhas.get(1).getColumns().get(0).getValue());
    }

    /** Devido 1.000,00: corrigido pelo fator 1,10; mora de 0,33% ao dia limitada a 20%; juros de 1% ao mês por 12 meses. */
    @Test
    void proprioCorrigidoComMoraLimitadaEJurosSobreOAtualizado() {
        ValorProprioEntity valor = proprio(COMPETENCIA, "20000", "0");
        // The amount due is 5% of 20000, or 1000. Corrected by the 1.10 factor, it becomes 1100.
        assertValor("1100", valor.getValorAtualizado());
        // At 0.33% a day, the 20% cap is passed after about 61 days, well within the year up to
        // CALCULO. The mora is therefore 20% of 1100, or 220.00.
        assertValor("220.00", valor.getValorMultaMora());
        assertValor("132", valor.getValorJurosMora());
        // The juros are 1% a month for 12 months on 1100, or 132. The total is 1100 + 220 + 132 =
        // 1452.
        assertValor("1452", valor.getValorTotalDevido());
    }

    @Test
    void retidoUsaOsPercentuaisDeMoraDoRetidoEJurosSobreAtualizadoMaisMoraQuandoParametrizado() {
        TestCdi.get(ParametroBaseCalculoJurosSomaMora.class).setValue(true);
        ValorRetidoEntity retido = valor(new ValorRetidoEntity(), quadro(TributoFiscalType.ISS_RETIDO), COMPETENCIA);
        // The historical and due values are set directly. No recalculaValores call precedes these
        // getters.
        retido.setValorHistorico(new BigDecimal("1000"));
        retido.setValorDevido(new BigDecimal("1000"));
        assertValor("1100", retido.getValorAtualizado());
        // The retained tax uses its own rates: 0.5% a day, capped at 30% of 1100, gives 330.00.
        assertValor("330.00", retido.getValorMultaMora());
        // With the flag on, the juros base is 1100 + 330 = 1430, and 12% of it is 171.6.
        assertValor("171.6", retido.getValorJurosMora());
    }

    /** Simples Nacional: vence no dia 20, valor atualizado sem correção, mora de 0,1% ao dia limitada a 10%, juros sobre o devido; no AI a mora pode dar lugar à multa penal. */
    @Test
    void simplesNacionalSemCorrecaoComMoraPropriaESemMoraNoAutoDeInfracao() {
        ValorProprioEntity valor = proprio(COMPETENCIA_SIMPLES, "20000", "0");
        assertValor("1000", valor.getValorDevido());
        // The due date is on day 20, the Simples Nacional parameter, and not on day 10.
        assertValor("20", BigDecimal.valueOf(valor.getDataVencimento().getDayOfMonth()));
        assertValor("1000", valor.getValorAtualizado());
        // A correction factor of zero goes with an updated value equal to the due value.
        assertValor("0", valor.getFatorCorrecao());
        // a mora do Simples Nacional (10%) incide sobre o devido corrigido pelo cálculo (1.100,00); os juros, sobre o devido
        assertValor("110.00", valor.getValorMultaMora());
        // 120 is 12% of the 1000 due.
        assertValor("120", valor.getValorJurosMora());

        TestCdi.get(ParametroTrocaMultaMoraPorMultaPenalSimplesNacional.class).setValue(false);
        // reiniciaValoresCalculo is called after each parameter change, so the AI mora is computed
        // again under the new setting.
        valor.reiniciaValoresCalculo();
        assertValor("110.00", valor.getValorMultaMora(PapelTrabalhoType.TERMO_AUTO_INFRACAO));
        TestCdi.get(ParametroTrocaMultaMoraPorMultaPenalSimplesNacional.class).setValue(true);
        valor.reiniciaValoresCalculo();
        // With the swap enabled for Simples Nacional, the AI carries no mora at all.
        assertValor("0", valor.getValorMultaMora(PapelTrabalhoType.TERMO_AUTO_INFRACAO));
    }

    /** Auto de infração de obrigação acessória em moeda: 3 x 100,00, entre o mínimo e o máximo do dispositivo. */
    private static AndamentoEntity autoInfracao(String minimo, String maximo) {
        // In MOEDA calculation, the fine is the unit value times the quantity: 100 × 3 = 300.
        DispositivoPenalidadeEntity penalidade = new DispositivoPenalidadeEntity();
        penalidade.setTipoObrigacao(ObrigacaoType.ACESSORIA);
        penalidade.setTipoCalculoDispositivoPenalidade(CalculoType.MOEDA);
        penalidade.setValorMinimo(new BigDecimal(minimo));
        penalidade.setValorMaximo(new BigDecimal(maximo));
        AndamentoEntity ai = new AndamentoEntity();
        ai.setPapelTrabalho(PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        ai.setOrdemServico(new OrdemServicoEntity());
        ai.setDispositivoPenalidade(penalidade);
        ai.setValorInfracaoMultaAcessoria(new BigDecimal("100"));
        ai.setQuantidadeInfracao(3);
        return ai;
    }

    @Test
    void multaDoAutoDeInfracaoLimitadaAoMaximoEAoMinimoDoDispositivo() {
        // Zero for both the minimum and the maximum leaves 300 unchanged, so zero acts as no limit
        // here.
        assertValor("300", autoInfracao("0", "0").getTotal());
        // A maximum of 250 cuts 300 down to 250. A minimum of 500 raises it to 500.
        assertValor("250", autoInfracao("0", "250").getTotal());
        assertValor("500", autoInfracao("500", "0").getTotal());
    }

    /**
     * Com duas infrações anteriores, vale o item da regra para essa quantidade (o triplo de 50% da multa); sem item
     * para ela, a regra geral (o dobro de R$ 400,00).
     */
    @Test
    void reincidenciaAplicaOItemDaQuantidadeOuARegraGeral() {
        // The general rule doubles a fixed value of 400. The item for two prior infractions
        // triples 50% of the fine.
        RegraReincidenciaEntity regra = new RegraReincidenciaEntity();
        regra.setTipoMulta(MultaReincidenciaType.DOBRO_MULTA);
        regra.setUnidadeMulta(UnidadeMultaReincidenciaType.VALOR);
        regra.setValorMulta(new BigDecimal("400"));
        RegraReincidenciaItemEntity item = new RegraReincidenciaItemEntity();
        item.setRegraReincidencia(regra);
        item.setQuantidade(2);
        item.setTipoMulta(MultaReincidenciaType.TRIPLO_MULTA);
        item.setUnidadeMulta(UnidadeMultaReincidenciaType.PERCENTUAL);
        item.setValorMulta(new BigDecimal("50"));
        // The count lives in a one-element array, so the anonymous repository can read a value
        // that the test changes later.
        int[] anteriores = {2};
        TestCdi.put(AndamentoRepository.class, new AndamentoJpaRepository() {
            @Override
            public Integer contaReincidenciaPor(AndamentoEntity andamento) {
                return anteriores[0];
            }
        });
        TestCdi.put(RegraReincidenciaItemRepository.class, new RegraReincidenciaItemJpaRepository() {
            @Override
            public List<RegraReincidenciaItemEntity> searchAllBy(javax.persistence.metamodel.Attribute<?, ?> attribute, Object value) {
                // The item is returned only for this exact regra instance, compared by identity.
                // Any other value gets an empty list.
                return value == regra ? List.of(item) : List.of();
            }
        });
        AndamentoEntity ai = autoInfracao("0", "0");
        ai.getDispositivoPenalidade().setReincidente(true);
        ai.getDispositivoPenalidade().setRegraReincidencia(regra);
        // Two prior infractions match the item: 3 × 50% of 300 = 450.
        assertValor("450", ai.getTotal());
        // With one prior infraction, no item matches, so the general rule applies.
        anteriores[0] = 1;
        ai = autoInfracao("0", "0");
        ai.getDispositivoPenalidade().setReincidente(true);
        ai.getDispositivoPenalidade().setRegraReincidencia(regra);
        // The general rule gives 2 × 400 = 800, regardless of the 300 fine.
        assertValor("800", ai.getTotal());
    }
}
