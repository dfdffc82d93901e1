package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Dependent scope gives each injection point its own search instance.
 */
@Dependent
public class PontuacaoNivelFaseSearch extends Search<PontuacaoNivelFaseEntity> {

}
