package br.com.mivalin.admfis.client.prorrogacao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Search
 */
@Dependent
public class ProrrogacaoCienciaSearch extends Search<ProrrogacaoCienciaEntity> {

}
