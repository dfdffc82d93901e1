/*
 * Builds an auditor selection filter that, when the view bean is created, binds the manager
 * position to the AuditorEntity.filtroGestor named JPA filter.
 */
package br.com.mivalin.admfis.web.auditor;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioGestor;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import java.util.HashMap;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class GestorFilterSelectController extends BaseFilterSelectController<AuditorEntity> {
	@PostConstruct
	public void init() {
		HashMap<String, Object> parametrosFiltro = new HashMap<>();
		// The map key 'cargoGestor' is the parameter name handed to the named filter.
		parametrosFiltro.put("cargoGestor", ParametroCargoUsuarioGestor.getInstance().getValue());
		addValueWhereJpa("AuditorEntity.filtroGestor", parametrosFiltro);
	}
}
