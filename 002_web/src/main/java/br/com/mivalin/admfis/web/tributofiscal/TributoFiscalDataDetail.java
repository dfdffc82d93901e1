/*
 * Detail holder for tax-item records; it is dependent-scoped, so each injection point gets its own
 * instance.
 */
package br.com.mivalin.admfis.web.tributofiscal;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class TributoFiscalDataDetail
    extends CrudDataDetail<TributoFiscalEntity> {

}
