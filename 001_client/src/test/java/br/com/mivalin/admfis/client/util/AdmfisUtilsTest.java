/*
 * Checks which prazo parameter calculaPrazoMaximoAcaoFiscal reads. The inputs are the name of the
 * field that triggered the calculation and the ordem's action and procedure. An origin it does not
 * handle yields null.
 */
package br.com.mivalin.admfis.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoMesesAcaoFiscalAuditoria;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoMesesAcaoFiscalDiligencia;
import br.com.mivalin.admfis.client.teste.TestCdi;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.ProcedimentoType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Prazo máximo (meses) da ação fiscal: o de auditoria para o procedimento de auditoria, o de diligência para os demais. */
class AdmfisUtilsTest {

    @BeforeEach
    void prazos() {
        // Reset comes first, so parameter beans left by other tests are dropped; TestCdi.get then
        // creates each parameter class on first lookup and keeps it for later lookups until the
        // next reset.
        TestCdi.reset();
        TestCdi.get(ParametroPrazoMesesAcaoFiscalAuditoria.class).setValue(6);
        // The distinct values, 6 and 3, let each assertion tell which parameter was read.
        TestCdi.get(ParametroPrazoMesesAcaoFiscalDiligencia.class).setValue(3);
    }

    private static OrdemServicoEntity ordem(AcaoFiscalType acao, ProcedimentoType procedimento) {
        OrdemServicoEntity ordem = new OrdemServicoEntity();
        ordem.setTipoAcaoFiscal(acao);
        // A null procedimento is left unset, for the case where only the action is known.
        if (procedimento != null) {
            ordem.setTipoProcedimento(procedimento);
        }
        return ordem;
    }

    @Test
    void prazoPeloProcedimento() {
        assertEquals(6L, AdmfisUtils.calculaPrazoMaximoAcaoFiscal("tipoProcedimento", ordem(AcaoFiscalType.AUDITORIA_FISCAL, ProcedimentoType.AUDITORIA_FISCAL)));
        // Only the AUDITORIA_FISCAL procedure takes the 6-month prazo; RESUMIDA and DILIGENCIA
        // both fall to the 3-month one.
        assertEquals(3L, AdmfisUtils.calculaPrazoMaximoAcaoFiscal("tipoProcedimento", ordem(AcaoFiscalType.AUDITORIA_FISCAL, ProcedimentoType.RESUMIDA)));
        assertEquals(3L, AdmfisUtils.calculaPrazoMaximoAcaoFiscal("tipoProcedimento", ordem(AcaoFiscalType.ADMINISTRATIVA, ProcedimentoType.DILIGENCIA)));
    }

    @Test
    void pelaAcaoFiscalSoQuandoElaTemUmUnicoProcedimento() {
        // IMPUGNACAO with no procedimento resolves to 3, AUDITORIA_FISCAL read from the action
        // gives null, and an unknown origin name gives null even for an auditoria order.
        assertEquals(3L, AdmfisUtils.calculaPrazoMaximoAcaoFiscal("tipoAcaoFiscal", ordem(AcaoFiscalType.IMPUGNACAO, null)));
        assertNull(AdmfisUtils.calculaPrazoMaximoAcaoFiscal("tipoAcaoFiscal", ordem(AcaoFiscalType.AUDITORIA_FISCAL, ProcedimentoType.AUDITORIA_FISCAL)));
        assertNull(AdmfisUtils.calculaPrazoMaximoAcaoFiscal("outraOrigem", ordem(AcaoFiscalType.AUDITORIA_FISCAL, ProcedimentoType.AUDITORIA_FISCAL)));
    }
}
