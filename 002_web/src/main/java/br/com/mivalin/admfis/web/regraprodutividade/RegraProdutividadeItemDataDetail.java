/*
 * CDI dependent-scoped detail list for productivity rule item entities, with all of its behavior
 * inherited from CrudDataDetail.
 */
package br.com.mivalin.admfis.web.regraprodutividade;

import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class RegraProdutividadeItemDataDetail extends CrudDataDetail<RegraProdutividadeItemEntity> {
}
