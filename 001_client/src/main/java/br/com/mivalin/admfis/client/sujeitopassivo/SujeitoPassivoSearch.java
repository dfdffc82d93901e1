/*
 * Search criteria type bound to SujeitoPassivoEntity, adding nothing to Search.
 */
package br.com.mivalin.admfis.client.sujeitopassivo;

import br.com.jarch.core.crud.search.Search;

public class SujeitoPassivoSearch extends Search<SujeitoPassivoEntity> {

}
