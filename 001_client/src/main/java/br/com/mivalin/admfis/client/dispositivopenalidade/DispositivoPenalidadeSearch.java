/*
 * Search component for penalty devices; dependent scope gives each injection point its own
 * instance.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class DispositivoPenalidadeSearch extends Search<DispositivoPenalidadeEntity> {

}
