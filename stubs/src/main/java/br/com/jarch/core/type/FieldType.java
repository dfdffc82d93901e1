/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.type;

/**
 * Kind of a field: decides its input component, mask, format and alignment on screens and reports.
 */
public enum FieldType {
    BOOLEAN,
    CODE,
    CPFCNPJ,
    DATE,
    DATE_TIME,
    DESCRIPTION,
    ENTITY,
    ENUMERATED,
    IMAGE,
    IM,
    MEMO_RICH,
    MEMO_SIMPLE,
    MONEY,
    MONTH_YEAR,
    NAME,
    NUMBER,
    PERCENTAGE,
    QUANTITY,
    RATE,
    SHORT_DESCRIPTION,
    SHORT_NAME,
    STATUS,
    TYPE
}
