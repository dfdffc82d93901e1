/*
 * View-scoped list controller for RegraReincidenciaEntity. getPageData names the data page, the
 * counterpart of the list page that DadosRegraReincidenciaAction names.
 */
package br.com.mivalin.admfis.web.regrareincidencia;

import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaEntity;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaRepository;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

@JArchViewScoped
public class ListaRegraReincidenciaAction extends CrudListController<RegraReincidenciaEntity, RegraReincidenciaService, RegraReincidenciaRepository> {

	@Override
	public String getPageData() {
		return "dadosRegraReincidencia.jsf";
	}

	/**
	 * Runs getRepository().count() on every call, with nothing cached here, and reports whether
	 * any record exists.
	 */
	public boolean isTemRegistro(){
		return getRepository().count() > 0;
	}
}
