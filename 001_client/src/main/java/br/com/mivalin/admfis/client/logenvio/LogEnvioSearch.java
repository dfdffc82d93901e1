/*
 * Search bean for LogEnvioEntity with dependent scope, holding no extra criteria.
 */
package br.com.mivalin.admfis.client.logenvio;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class LogEnvioSearch extends Search<LogEnvioEntity> {

}
