/*
 * Declares a dependent-scoped detail handler for ObrigacaoAcessoriaEntity rows, so each injection
 * point gets its own instance.
 */
package br.com.mivalin.admfis.web.obrigacaoacessoria;

import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ObrigacaoAcessoriaDataDetail
        extends CrudDataDetail<ObrigacaoAcessoriaEntity> {

}
