/*
 * Search component for users. @Dependent gives each injection point its own instance.
 */
package br.com.mivalin.corporativo.usuario;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class UsuarioCorporativoSearch extends Search<UsuarioCorporativoEntity> {

}
