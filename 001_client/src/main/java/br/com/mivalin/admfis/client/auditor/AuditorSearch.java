/*
 * Dependent-scoped JArch search bean for AuditorEntity that relies entirely on inherited Search
 * behaviour.
 */
package br.com.mivalin.admfis.client.auditor;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class AuditorSearch extends Search<AuditorEntity> {

}
