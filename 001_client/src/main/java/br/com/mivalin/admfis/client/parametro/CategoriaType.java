/*
 * Enum of the categories that parameters report through category(). Each constant holds a
 * message-bundle key, and getDescricao turns it into displayed text. The parameters here use
 * GERAL, CALCULO and SIMPLES_NACIONAL.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.util.BundleUtils;

public enum CategoriaType {

    GERAL("label.geral"),
    DEC("label.dec"),
    CALCULO("label.calculo"),
    SIMPLES_NACIONAL("label.simplesNacional"),
    AUDITORIA("label.auditoria"),
    DILIGENCIA("label.diligencia"),
    NOTAFISCAL("label.notaFiscal"),
    FLUXO("label.fluxo"),
    TRIBUTARIO("label.tributario"),
    PRAZO("label.prazo"),
    QUADRO_DEMONSTRATIVO_CREDITO("label.qdc"),
    TEXTO("label.texto");

    /**
     * Holds the bundle key, not the translated text.
     */
    private String descricao;

    CategoriaType(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Looks the key up in the bundle on every call, so the text follows the current bundle.
     */
    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

}
