package br.com.mivalin.core.type;

import br.com.jarch.core.util.BundleUtils;

/** Sistemas da suíte: o nome identifica o sistema nos parâmetros e nas mensagens trocadas com o DEC. */
public enum SistemaDsfType {

    DSF_ADMFIS("label.admfis");

    private final String descricao;

    SistemaDsfType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }
}
