/*
 * Search bean for RoteiroDocumentoEntity; Dependent scope gives each injection point its own
 * instance.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class RoteiroDocumentoSearch extends Search<RoteiroDocumentoEntity> {

}
