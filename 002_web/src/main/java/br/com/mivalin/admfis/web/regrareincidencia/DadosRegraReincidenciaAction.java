/*
 * View-scoped JSF controller that edits one RegraReincidenciaEntity together with its
 * RegraReincidenciaItemEntity children. CRUD behavior comes from CrudDataController; this class
 * adds the list-page name and an injected detail handler for the items.
 */
package br.com.mivalin.admfis.web.regrareincidencia;

import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaEntity;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaItemEntity;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaRepository;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.inject.Inject;

@JArchViewScoped
public class DadosRegraReincidenciaAction extends CrudDataController<RegraReincidenciaEntity, RegraReincidenciaService, RegraReincidenciaRepository> {

	/**
	 * Detail handler for the item entities, exposed through getDataDetailRegraReincidenciaItem so
	 * the view can reach it.
	 */
	@Inject
	private CrudDataDetail<RegraReincidenciaItemEntity> dataDetailRegraReincidenciaItem;

	@Override
	public String getPageList() {
		return "listaRegraReincidencia.jsf";
	}

	public CrudDataDetail<RegraReincidenciaItemEntity> getDataDetailRegraReincidenciaItem() {
		return dataDetailRegraReincidenciaItem;
	}
}
