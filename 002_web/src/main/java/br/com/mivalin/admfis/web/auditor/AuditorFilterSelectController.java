/*
 * Chooses the job-position list bound to the 'cargo' parameter of the AuditorEntity.filtroAuditor
 * JPA filter when this view-scoped selection bean is built. The choice depends on the injected
 * logged-in auditor. habilitaRetornoGestor can later switch the list to the external-user position
 * alone.
 */
package br.com.mivalin.admfis.web.auditor;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioExterno;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioGestor;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

@JArchViewScoped
public class AuditorFilterSelectController extends BaseFilterSelectController<AuditorEntity> {
	
	/**
	 * Injected as an Instance rather than directly, so the bean still builds when no logged-in
	 * auditor resolves; init checks isResolvable before calling get.
	 */
	@Inject
	@AdmfisAuditorLogado
	private Instance<AuditorEntity> admfisAuditorLogado;

	@PostConstruct
	private void init() {
		// A resolvable manager gets only the external-user position. Everyone else, including the
		// case where no auditor resolves, gets both the manager and external-user positions.
		if (admfisAuditorLogado.isResolvable() && admfisAuditorLogado.get().isGestor()) {
			alteraFiltroPadrao(Arrays.asList(ParametroCargoUsuarioExterno.getInstance().getValue()));
		} else {
			alteraFiltroPadrao(Arrays.asList(ParametroCargoUsuarioGestor.getInstance().getValue(), ParametroCargoUsuarioExterno.getInstance().getValue()));
		}
	}
	
	/**
	 * Sets the same single-position list that a manager receives at init.
	 */
	public void habilitaRetornoGestor() {
		alteraFiltroPadrao(Arrays.asList(ParametroCargoUsuarioExterno.getInstance().getValue()));
	}
	
	/**
	 * Both init and habilitaRetornoGestor go through here, so the filter name and its parameter
	 * name are kept in one place.
	 */
	private void alteraFiltroPadrao(List<CargoCorporativoEntity> listaCargosNaoConsiderados) {
		getSearch().activeAndAddParamWhereJpa("AuditorEntity.filtroAuditor", "cargo", listaCargosNaoConsiderados);
	}
	
}
