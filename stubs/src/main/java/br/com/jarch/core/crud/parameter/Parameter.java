/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.parameter;

public abstract class Parameter<T, S> {

    public abstract T getValue();

    public abstract void setValue(T value);
}
