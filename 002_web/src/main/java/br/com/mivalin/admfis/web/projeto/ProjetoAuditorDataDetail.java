/*
 * Dependent-scoped detail controller for the auditor rows of a project, with no behaviour beyond
 * the base.
 */
package br.com.mivalin.admfis.web.projeto;

import br.com.mivalin.admfis.client.projeto.ProjetoAuditorEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ProjetoAuditorDataDetail extends CrudDataDetail<ProjetoAuditorEntity> {

}
