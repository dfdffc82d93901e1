/*
 * Dependent-scoped detail holder for ParametroSituacaoDividaEntity rows, with all behavior
 * inherited from CrudDataDetail.
 */
package br.com.mivalin.admfis.web.parametro;

import br.com.mivalin.admfis.client.parametro.ParametroSituacaoDividaEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ParametroSituacaoDividaDataDetail
    extends CrudDataDetail<ParametroSituacaoDividaEntity> {

}
