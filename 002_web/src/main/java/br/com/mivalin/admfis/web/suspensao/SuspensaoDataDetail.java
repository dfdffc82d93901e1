/*
 * Dependent-scoped detail controller for suspensions, using the generic CrudDataDetail behaviour
 * unchanged.
 */
package br.com.mivalin.admfis.web.suspensao;

import br.com.mivalin.admfis.client.suspensao.SuspensaoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class SuspensaoDataDetail extends CrudDataDetail<SuspensaoEntity> {
}
