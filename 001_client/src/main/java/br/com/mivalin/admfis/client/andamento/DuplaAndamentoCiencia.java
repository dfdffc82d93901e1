/*
 * Immutable pair of an AndamentoEntity and an AndamentoCienciaEntity, both set once in the
 * constructor and exposed through getters; neither reference is checked for null.
 */
package br.com.mivalin.admfis.client.andamento;

public class DuplaAndamentoCiencia {

    private final AndamentoEntity andamento;
    private final AndamentoCienciaEntity ciencia;

    public DuplaAndamentoCiencia( AndamentoEntity andamento, AndamentoCienciaEntity ciencia ) {
        this.andamento = andamento;
        this.ciencia = ciencia;
    }

    public AndamentoEntity getAndamento() {
        return andamento;
    }

    public AndamentoCienciaEntity getCiencia() {
        return ciencia;
    }

}
