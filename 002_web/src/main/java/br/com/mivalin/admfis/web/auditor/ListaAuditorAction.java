/*
 * View-scoped auditor list screen on the generic list controller; it only names the data page
 * opened for a record.
 */
package br.com.mivalin.admfis.web.auditor;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.auditor.AuditorRepository;
import br.com.mivalin.admfis.client.auditor.AuditorService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

@JArchViewScoped
public class ListaAuditorAction extends CrudListController<AuditorEntity, AuditorService, AuditorRepository> {

	public String getPageData() {
		return "dadosAuditor.jsf";
	}
}
