/*
 * Pairs one competencia month with the raw result rows, each an Object array, that belong to it,
 * as a plain mutable holder filled by its constructor.
 */
package br.com.mivalin.admfis.client.externo.dsf.notafiscal;

import java.io.Serializable;
import java.time.YearMonth;
import java.util.List;

public class CompetenciaLegado implements Serializable {

    private YearMonth competencia;
    /**
     * The list is stored as given and returned by reference, not copied.
     */
    private List<Object[]> dados;

    public CompetenciaLegado(YearMonth competencia, List<Object[]> dados) {
        this.competencia = competencia;
        this.dados = dados;
    }

    public YearMonth getCompetencia() {
        return competencia;
    }

    public void setCompetencia(YearMonth competencia) {
        this.competencia = competencia;
    }

    public List<Object[]> getDados() {
        return dados;
    }

    public void setDados(List<Object[]> dados) {
        this.dados = dados;
    }

}
