/*
 * Holds a code with a start and an end LocalDate, as one entry of ProjetoBean.listaTributo.
 */
package br.com.mivalin.core.admfis;

import java.io.Serializable;
import java.time.LocalDate;

/** Tributo do projeto, pelo código do tributo fiscal, com o período a fiscalizar. */
public class ProjetoTributoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String codigo;
    /**
     * LocalDate values carry no time or zone. Nothing here checks that inicio is not after fim, or
     * that either date is set.
     */
    private LocalDate inicio;
    private LocalDate fim;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public LocalDate getInicio() {
        return inicio;
    }

    public void setInicio(LocalDate inicio) {
        this.inicio = inicio;
    }

    public LocalDate getFim() {
        return fim;
    }

    public void setFim(LocalDate fim) {
        this.fim = fim;
    }
}
