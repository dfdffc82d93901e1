/*
 * Dependent-scoped search bean for NaoInscritoEntity with no extra criteria.
 */
package br.com.mivalin.admfis.client.naoinscrito;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class NaoInscritoSearch extends Search<NaoInscritoEntity> {

}
