/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.api;

/**
 * Nome (identification variable) dado a um join na consulta JPQL.
 */
public final class AliasJpql {

    private final String alias;

    private AliasJpql(String alias) {
        if (alias == null || alias.isBlank()) {
            throw new IllegalArgumentException("Alias JPQL vazio");
        }
        this.alias = alias.trim();
    }

    public static AliasJpql of(String alias) {
        return new AliasJpql(alias);
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return alias;
    }
}
