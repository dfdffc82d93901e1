/*
 * Dependent-scoped CRUD detail holder for electronic-process entities, with all of its behavior
 * inherited from CrudDataDetail.
 */
package br.com.mivalin.admfis.web.processoeletronico;

import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ProcessoEletronicoDataDetail extends CrudDataDetail<ProcessoEletronicoEntity> {

}
