/*
 * Dependent-scoped CRUD detail controller for ProrrogacaoEntity; all of its behavior is inherited
 * from CrudDataDetail.
 */
package br.com.mivalin.admfis.web.prorrogacao;

import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ProrrogacaoDataDetail extends CrudDataDetail<ProrrogacaoEntity> {

}
