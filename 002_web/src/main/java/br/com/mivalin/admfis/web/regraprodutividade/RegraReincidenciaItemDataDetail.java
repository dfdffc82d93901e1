/*
 * CDI dependent-scoped detail list for recurrence rule item entities, with all of its behavior
 * inherited from CrudDataDetail.
 */
package br.com.mivalin.admfis.web.regraprodutividade;

import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaItemEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class RegraReincidenciaItemDataDetail extends CrudDataDetail<RegraReincidenciaItemEntity> {
}
