/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.parameter;

/** Guarda os valores dos parametros: um valor por tenant, sistema e chave. */
public interface IParameterService {

    /** Valor gravado, ou null quando o parametro nunca foi gravado. */
    ParameterValue load(Long tenant, String system, String key);

    void save(Long tenant, String system, String key, ParameterValue value);
}
