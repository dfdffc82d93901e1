/*
 * Dependent-scoped detail holder for the tax rows linked to a tax item; each injection gets its
 * own instance.
 */
package br.com.mivalin.admfis.web.tributofiscal;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalTributoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class TributoFiscalTributoDataDetail
    extends CrudDataDetail<TributoFiscalTributoEntity> {

}
