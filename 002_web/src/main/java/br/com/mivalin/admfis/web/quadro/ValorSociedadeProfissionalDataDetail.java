/*
 * A dependent-scoped CrudDataDetail for ValorSociedadeProfissionalEntity.
 * DataDetailValorSociedadeProfissionalObserver observes its start events.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ValorSociedadeProfissionalDataDetail extends CrudDataDetail<ValorSociedadeProfissionalEntity> {
    
}
