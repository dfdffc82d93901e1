/*
 * A dependent-scoped CrudDataDetail for ValorProprioEntity. It is the type whose start events
 * DataDetailValorProprioObserver handles.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ValorProprioDataDetail extends CrudDataDetail<ValorProprioEntity> {
    
}
