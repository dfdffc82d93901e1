/*
 * Lists the five weights, one to five, each with a message key for its label. The sigla is built
 * from the weight, and that sigla is the form the database stores.
 */
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum PesoType {

    UM("label.pesoUm", 1),
    DOIS("label.pesoDois", 2),
    TRES("label.pesoTres", 3),
    QUATRO("label.pesoQuatro", 4),
    CINCO("label.pesoCinco", 5);

    private final String sigla;

    private final String descricao;
    
    private final Integer peso;

    private PesoType(final String descricao, final Integer peso) {
        this.descricao = descricao;
        this.peso = peso;
        // Built from the weight, so TRES gets the sigla "3". That fits easily in the length-10
        // tp_peso column.
        this.sigla = peso + "";
    }
    
    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(this.descricao);
    }
    
    public Integer getPeso() {
        return this.peso;
    }

    public static PesoType siglaParaEnumerado(final String sigla) {
        return Arrays.stream(PesoType.values()).filter(m -> m.getSigla().equals(sigla)).findAny().orElse(null);
    }

    public static Collection<PesoType> getCollection() {
        // Sorts by weight rather than relying on declaration order, so reordering the constants
        // still gives 1 to 5. It returns a new list each time.
        return Arrays.stream(PesoType.values())
            .sorted((a1, a2) -> a1.getPeso().compareTo(a2.getPeso()))
            .collect(Collectors.toCollection(ArrayList::new));
    }
}
