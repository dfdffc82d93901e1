/*
 * Dependent-scoped CRUD detail component for PapelTrabalhoEntity, with all behaviour inherited
 * from CrudDataDetail.
 */
package br.com.mivalin.admfis.web.papeltrabalho;

import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class PapelTrabalhoDataDetail extends CrudDataDetail<PapelTrabalhoEntity> {

}
