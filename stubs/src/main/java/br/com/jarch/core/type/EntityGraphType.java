/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.type;

/**
 * How a named entity graph applies to a JPA query: LOAD goes in the hint javax.persistence.loadgraph.
 */
public enum EntityGraphType {
    LOAD
}
