/*
 * Returns the maximum months for an acao fiscal from ParametroAdmfisUtils, choosing the auditoria
 * or diligencia setting, but only when the call origin qualifies.
 */
package br.com.mivalin.admfis.client.util;

public final class AdmfisUtils {
    private AdmfisUtils() {
    }

    public static Long calculaPrazoMaximoAcaoFiscal(final String origemChamada, final IPrazoCalculavel prazoCalculavel) {
        final boolean origemChamadaAcaoFiscal = "tipoAcaoFiscal".equalsIgnoreCase(origemChamada);
        final boolean origemChamadaProcedimento = "tipoProcedimento".equalsIgnoreCase(origemChamada);
        // The list size is read before the origin is checked, so this call runs even when the
        // result will be null.
        final boolean somenteUmProcedimento = prazoCalculavel.getTipoProcedimentos().size() == 1;
        final boolean origemChamadaAcaoFiscalComUmProcedimento = origemChamadaAcaoFiscal && somenteUmProcedimento;

        // Both origin checks ignore case. tipoProcedimento always qualifies, but tipoAcaoFiscal
        // qualifies only with exactly one procedure, so tipoAcaoFiscal with two procedures returns
        // null.
        if (!origemChamadaAcaoFiscalComUmProcedimento && !origemChamadaProcedimento) {
            return null;
        }

        final Integer prazoAcaoFiscal;
        if (prazoCalculavel.isProcedimentoAuditoriaFiscal()) {
            prazoAcaoFiscal = ParametroAdmfisUtils.getPrazoMesesAcaoFiscalAuditoria();
        } else {
            prazoAcaoFiscal = ParametroAdmfisUtils.getPrazoMesesAcaoFiscalDiligencia();
        }
        return prazoAcaoFiscal.longValue();
    }
}
