/*
 * Dependent-scoped detail holder for auditor records; all of its behaviour is inherited from
 * CrudDataDetail.
 */
package br.com.mivalin.admfis.web.auditor;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class AuditorDataDetail extends CrudDataDetail<AuditorEntity> {
	
}
