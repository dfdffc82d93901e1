/*
 * A dependent-scoped CrudDataDetail for ValorRetidoEntity. DataDetailValorRetidoObserver observes
 * its start events.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ValorRetidoDataDetail extends CrudDataDetail<ValorRetidoEntity> {
    
}
