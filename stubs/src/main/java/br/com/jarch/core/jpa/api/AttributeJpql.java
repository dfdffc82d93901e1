/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.api;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.persistence.metamodel.Attribute;

/**
 * Caminho de atributos do metamodelo ("ordemServico.sujeitoPassivo.inscricaoMunicipal").
 */
public final class AttributeJpql {

    private final String attribute;

    private AttributeJpql(String attribute) {
        this.attribute = attribute;
    }

    public static AttributeJpql of(Attribute<?, ?>... attributes) {
        if (attributes == null || attributes.length == 0) {
            throw new IllegalArgumentException("Informe ao menos um atributo");
        }
        return new AttributeJpql(Arrays.stream(attributes).map(Attribute::getName).collect(Collectors.joining(".")));
    }

    public String getAttribute() {
        return attribute;
    }

    @Override
    public String toString() {
        return attribute;
    }
}
