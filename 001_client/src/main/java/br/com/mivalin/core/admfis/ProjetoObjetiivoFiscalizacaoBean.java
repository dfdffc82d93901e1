/*
 * Holds a code plus a free-text complement, both nullable Strings, as one entry of
 * ProjetoBean.listaObjetivoFiscalizacao.
 */
package br.com.mivalin.core.admfis;

import java.io.Serializable;

/** Objetivo de fiscalização do projeto, pelo código, com o complemento. */
public class ProjetoObjetiivoFiscalizacaoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Code only; nothing here checks that it exists or is non-empty.
     */
    private String codigo;
    private String complemento;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }
}
