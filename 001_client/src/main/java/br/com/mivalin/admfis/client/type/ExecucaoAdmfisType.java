/*
 * Pairs each constant with a fixed code string and a message-bundle key. getCodigo returns the
 * code as stored, while getDescricao resolves the key through BundleUtils on every call.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

/**
 * Execuções em lote do ADMFIS registradas no log de execução.
 */
public enum ExecucaoAdmfisType {

    RECEBIMENTO_DEC("ADMFIS_RECEBIMENTO_DEC", "label.recebimentoDec"),
    IMPORTACAO_PENALIDADE("ADMFIS_IMPORTACAO_PENALIDADE", "label.importacaoPenalidade");

    /**
     * Codes are plain strings, and this enum has no reverse lookup from a code to its constant.
     */
    private final String codigo;
    private final String descricao;

    ExecucaoAdmfisType(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }
}
