/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.type;

/**
 * How a search field compares the entity's field with the value typed.
 */
public enum ConditionSearchType {
    EQUAL,
    CONTAINS,
    LARGER_EQUAL,
    LESS_EQUAL
}
