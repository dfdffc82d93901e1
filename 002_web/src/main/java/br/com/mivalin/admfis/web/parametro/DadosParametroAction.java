/*
 * Backs the parameter data screen as a view-scoped CRUD data controller for ParametroEntity. It
 * adds two separate cargo filter-select controllers, the active BPM process definitions loaded
 * once after construction, and a pass-through flag from ParametroAdmfisUtils.
 */
package br.com.mivalin.admfis.web.parametro;

import br.com.mivalin.admfis.client.parametro.ParametroEntity;
import br.com.mivalin.admfis.client.parametro.ParametroRepository;
import br.com.mivalin.admfis.client.parametro.ParametroService;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.faces.corporativo.cargo.CargoCorporativoFilterSelectController;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.New;
import javax.inject.Inject;

@JArchViewScoped
public class DadosParametroAction extends CrudDataController<ParametroEntity, ParametroService, ParametroRepository> {

    @Inject @New
    private CargoCorporativoFilterSelectController gestorCargoCorporativoFilterSelectController;

    @Inject @New
    private CargoCorporativoFilterSelectController contribuinteCargoCorporativoFilterSelectController;

    /**
     * Filled once in init and not refreshed while the view lives.
     */
    private Collection<String> listaBpmn;

    @Override
    public String getPageList() {
        // Leaving this page goes to the welcome page rather than a list.
        return "../login/bemVindo.jsf";
    }

    @PostConstruct
    private void init() {
        // Runs after injection, so definitions deployed later show up only in a new view.
        listaBpmn = BpmService.getInstance().getProcessDefinitionActiveLatestVersion();
    }

    public Collection<String> getListaBpmn() {
        return listaBpmn;
    }

    public CargoCorporativoFilterSelectController getGestorCargoCorporativoFilterSelectAction() {
        return gestorCargoCorporativoFilterSelectController;
    }

    public CargoCorporativoFilterSelectController getContribuinteCargoCorporativoFilterSelectAction() {
        return contribuinteCargoCorporativoFilterSelectController;
    }

    public boolean isPossuiPlantaoFiscal() {
        return ParametroAdmfisUtils.isPossuiPlantaoFiscal();
    }
}
