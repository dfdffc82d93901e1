/*
 * Yes/no flag. Each constant keeps a message-bundle key, and getDescricao resolves it in the
 * current locale.
 */
package br.com.mivalin.core.type;

import br.com.jarch.core.util.BundleUtils;

public enum SimNaoType {

    S("label.sim"),
    N("label.nao");

    private final String descricao;

    SimNaoType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }
}
