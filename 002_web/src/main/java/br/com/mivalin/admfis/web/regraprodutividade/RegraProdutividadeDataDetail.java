/*
 * CDI dependent-scoped detail list for productivity rule entities, with all of its behavior
 * inherited from CrudDataDetail.
 */
package br.com.mivalin.admfis.web.regraprodutividade;

import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class RegraProdutividadeDataDetail extends CrudDataDetail<RegraProdutividadeEntity> {
}
