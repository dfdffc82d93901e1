/*
 * Binds the inherited CrudDataDetail to AndamentoValorProprioEntity as a CDI dependent-scoped bean
 * with no members of its own.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoValorProprioEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class AndamentoValorProprioDataDetail extends CrudDataDetail<AndamentoValorProprioEntity> {
}
