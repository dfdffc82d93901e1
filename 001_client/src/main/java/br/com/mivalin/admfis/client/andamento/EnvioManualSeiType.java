/*
 * Lists four entry types, each pairing a three-letter code with a message-bundle key;
 * siglaParaEnumerado maps a code back to its constant and getDescricao resolves the key to
 * localized text.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.util.BundleUtils;

import java.util.Arrays;

public enum EnvioManualSeiType {
    ANDAMENTO("AND", "label.andamento"),
    CIENCIA("CNC", "label.ciencia"),
    DOSSIE("DSS", "label.dossie"),
    UPLOAD_PROCESSOELETRONICO("UPE", "label.processoEletronico");

    private final String sigla;
    private final String descricao;

    EnvioManualSeiType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    /**
     * Resolves the bundle on every call instead of returning the stored key.
     */
    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public boolean isAndamento() {
        return equals(ANDAMENTO);
    }

    public boolean isCiencia() {
        return equals(CIENCIA);
    }

    public boolean isDossie() {
        return equals(DOSSIE);
    }

    public boolean isProcessoEletronico() {
        return equals(UPLOAD_PROCESSOELETRONICO);
    }

    /**
     * Matches codes exactly and case-sensitively; an unknown or null code returns null instead of
     * throwing.
     */
    public static EnvioManualSeiType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }
}
