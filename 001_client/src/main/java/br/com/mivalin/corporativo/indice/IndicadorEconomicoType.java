/*
 * Kinds of index value, each with a display label; IndiceCorporativoEntity stores the constant
 * name as text, so renaming a constant breaks rows already stored.
 */
package br.com.mivalin.corporativo.indice;

public enum IndicadorEconomicoType {

    INDICE_VALOR("Índice (valor)"),
    MOEDA_CORRENTE("Moeda corrente"),
    FATOR("Fator acumulado"),
    PERCENTUAL("Percentual");

    private final String descricao;

    IndicadorEconomicoType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public boolean isIndiceValor() {
        return INDICE_VALOR.equals(this);
    }
}
