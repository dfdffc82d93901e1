/*
 * Checks the generic monetary correction for a factor-type index. The base is multiplied by the
 * factor that the calculation year's table gives for the due year. A missing index or due date
 * leaves the base as it is, and a missing base gives zero. A factor that cannot be found does not
 * throw: the factor becomes ONE and one error message is posted to the current JSF context, which
 * the nested JsfTeste captures.
 */
package br.com.mivalin.admfis.client.calculo;

import static br.com.mivalin.admfis.client.teste.Valores.assertValor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.mivalin.admfis.client.teste.TestBanco;
import br.com.mivalin.corporativo.indice.IndicadorEconomicoType;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContextWrapper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CalculoCorrecaoMonetariaTest {

    private static final LocalDate VENCIMENTO = LocalDate.of(2018, 5, 10);
    private static final LocalDate CALCULO = LocalDate.of(2020, 7, 10);

    private IndiceCorporativoEntity indice;

    /** Tabelas anuais de fatores: a de 2020 (data base) leva 2018 a 1,10 e 2019 a 1,05; a de 2019 leva 2018 a 1,04. */
    @BeforeEach
    void contexto() {
        TestBanco.instala(TestBanco.BELEM);
        indice = TestBanco.indice("IPCA-E", IndicadorEconomicoType.FATOR);
        TestBanco.valor(indice, "2020-01-01", "2018-01-01", "1.10", null);
        TestBanco.valor(indice, "2020-01-01", "2019-01-01", "1.05", null);
        TestBanco.valor(indice, "2019-01-01", "2018-01-01", "1.04", null);
    }

    private CalculoCorrecaoMonetaria correcao() {
        return CalculoCorrecaoMonetaria.newInstance().indice(indice).baseCalculo(new BigDecimal("1000"))
                .dataVencimento(VENCIMENTO).dataCalculo(CALCULO);
    }

    @Test
    void corrigeComOFatorDaTabelaDoAnoDoCalculoParaOAnoDoVencimento() {
        // 1000 × 1.10 = 1100. Only the 2020 table's row for 2018 is used; the 1.05 row and the
        // 2019 table play no part.
        assertValor("1100", correcao().calculaCorrecaoMonetaria());
    }

    @Test
    void semIndiceOuSemVencimentoABaseNaoMuda() {
        assertValor("1000", correcao().indice(null).calculaCorrecaoMonetaria());
        assertValor("1000", correcao().dataVencimento(null).calculaCorrecaoMonetaria());
        assertValor("0", correcao().baseCalculo(null).calculaCorrecaoMonetaria());
        // A due date after the calculation date (here also after today) gives a factor of exactly
        // ONE. assertEquals on BigDecimal compares scale as well as value.
        assertEquals(BigDecimal.ONE, CalculoFatorCorrecaoMonetaria.newInstance().indice(indice)
                .dataVencimento(LocalDate.now().plusDays(1)).dataCalculo(CALCULO).calculaFatorCorrecaoMonetaria());
    }

    @Test
    void fatorNaoLocalizadoAvisaNaTelaEFicaUm() {
        JsfTeste jsf = new JsfTeste();
        try {
            // The 2020 table has no row for 2017, so the factor falls back to ONE and the error
            // message is the only trace.
            BigDecimal fator = CalculoFatorCorrecaoMonetaria.newInstance().indice(indice)
                    .dataVencimento(LocalDate.of(2017, 3, 1)).dataCalculo(CALCULO).calculaFatorCorrecaoMonetaria();
            assertEquals(BigDecimal.ONE, fator);
            assertEquals(1, jsf.mensagens.size());
            assertEquals(FacesMessage.SEVERITY_ERROR, jsf.mensagens.get(0).getSeverity());
            assertTrue(jsf.mensagens.get(0).getDetail().endsWith(" não localizado"));
        } finally {
            // Resetting the thread's current FacesContext in finally keeps the capturing context
            // from reaching later tests that run on the same thread.
            jsf.release();
        }
    }

    /** Requisição JSF que só guarda as mensagens. */
    private static final class JsfTeste extends FacesContextWrapper {
        private final List<FacesMessage> mensagens = new ArrayList<>();

        JsfTeste() {
            // The wrapped context is null, so any method other than the two overridden here
            // reaches a null delegate. setCurrentInstance makes FacesContext.getCurrentInstance()
            // return this object on the current thread.
            super(null);
            setCurrentInstance(this);
        }

        @Override
        public void addMessage(String clientId, FacesMessage message) {
            mensagens.add(message);
        }

        @Override
        public void release() {
            setCurrentInstance(null);
        }
    }
}
