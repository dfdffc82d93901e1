/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.dynamic;

import java.util.Map;

/**
 * An entity carrying extra columns by name (e.g. from an element collection) that lists can show.
 */
public interface IDynamicColumn {

    Map<String, String> getDynamicColumn();
}
