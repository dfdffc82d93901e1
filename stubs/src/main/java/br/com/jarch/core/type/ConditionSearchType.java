/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.type;

/**
 * How a search field compares the entity's field with the value typed.
 */
public enum ConditionSearchType {
    EQUAL,
    CONTAINS,
    LARGER_EQUAL,
    LESS_EQUAL;

    /** Whether the target (a row's value) passes this condition for the value typed; an empty value lets every row pass. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean validTargetValue(Object target, Object value) {
        if (value == null || value.toString().isBlank()) {
            return true;
        }
        if (target == null) {
            return false;
        }
        switch (this) {
            case CONTAINS:
                return target.toString().toUpperCase().contains(value.toString().toUpperCase());
            case LARGER_EQUAL:
                return target instanceof Comparable && ((Comparable) target).compareTo(value) >= 0;
            case LESS_EQUAL:
                return target instanceof Comparable && ((Comparable) target).compareTo(value) <= 0;
            default:
                return target.toString().equalsIgnoreCase(value.toString());
        }
    }
}
