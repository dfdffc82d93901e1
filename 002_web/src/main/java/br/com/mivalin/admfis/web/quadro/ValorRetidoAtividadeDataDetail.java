/*
 * A CDI dependent-scoped data-detail bean that binds the generic CrudDataDetail to
 * ValorRetidoAtividadeEntity and adds no members.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.ValorRetidoAtividadeEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ValorRetidoAtividadeDataDetail extends CrudDataDetail<ValorRetidoAtividadeEntity> {
    
}
