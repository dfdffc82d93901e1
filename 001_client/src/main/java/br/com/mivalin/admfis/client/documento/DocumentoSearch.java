/*
 * Dependent-scoped search bean for DocumentoEntity, so every injection point gets its own
 * instance.
 */
package br.com.mivalin.admfis.client.documento;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class DocumentoSearch extends Search<DocumentoEntity> {

}
