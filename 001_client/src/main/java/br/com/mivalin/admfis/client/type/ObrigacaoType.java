/*
 * Enum of the two obligation kinds, each with a short code, a bundle key that is resolved to a
 * label on every getDescricao call, and its own set of allowed infraction types. PRINCIPAL narrows
 * InfracaoType's collection to two period values, while ACESSORIA accepts all of them.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum ObrigacaoType {

    PRINCIPAL("PRI", "label.principal") {
        @Override
        public Collection<InfracaoType> getTipoInfracoes() {
            // Keeps only PERIODO_CERTO and PERIODO_CERTO_MENSAL, in the order
            // InfracaoType.getCollection yields them, and builds a new list on each call.
            return InfracaoType.getCollection().stream().filter(i -> InfracaoType.PERIODO_CERTO.equals(i) || InfracaoType.PERIODO_CERTO_MENSAL.equals(i)).collect(Collectors.toList());
        }
    },
    ACESSORIA("ACE", "label.acessoria") {
        @Override
        public Collection<InfracaoType> getTipoInfracoes() {
            return InfracaoType.getCollection();
        }
    };

    private final String sigla;

    /**
     * Descrição usada para carregar a mensagem do bundle
     */
    private final String descricao;

    ObrigacaoType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    /**
     * Linear scan over values(); returns null when no code matches, including for a null argument,
     * since equals(null) is false.
     */
    public static ObrigacaoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(ObrigacaoType.values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<ObrigacaoType> getCollection() {
        return Arrays.stream(ObrigacaoType.values()).collect(Collectors.toCollection(ArrayList::new));
    }

    public abstract Collection<InfracaoType> getTipoInfracoes();
}
