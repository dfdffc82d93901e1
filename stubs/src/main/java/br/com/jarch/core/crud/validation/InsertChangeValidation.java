/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.validation;

/** Grupo de Bean Validation das restricoes verificadas na inclusao e na alteracao. */
public interface InsertChangeValidation {
}
