/*
 * Edit controller for penalty devices that adds two things to the inherited form handling: a
 * detail handler for the device's tribute rows, and display values computed for the page. Those
 * values depend on two settings, the debt confession term parameter from ParametroAdmfisUtils and
 * whether the municipality is Maceió. Both settings are read again on each call, so the bean keeps
 * no copy of them.
 */
package br.com.mivalin.admfis.web.dispositivopenalidade;

import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeRepository;
import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeService;
import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeTributoEntity;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.inject.Inject;

@JArchViewScoped
public class DadosDispositivoPenalidadeAction extends CrudDataController<DispositivoPenalidadeEntity,
        DispositivoPenalidadeService, DispositivoPenalidadeRepository> {

    /**
     * Injected by its generic type and exposed through the getter below, so the page can manage
     * the device's tribute rows.
     */
    @Inject
    private CrudDataDetail<DispositivoPenalidadeTributoEntity> dataDetailDispositivoPenalidadeTributo;

    @Override
    public String getPageList() {
        return "listaDispositivoPenalidade.jsf";
    }

    public CrudDataDetail<DispositivoPenalidadeTributoEntity> getDataDetailDispositivoPenalidadeTributo() {
        return this.dataDetailDispositivoPenalidadeTributo;
    }

    public String getLabelPercentualInfracao() {
        String label = BundleUtils.messageBundle("label.percentualInfracao");
        // When the confession-term parameter is on, the abbreviated infraction-notice label is
        // appended after one space; otherwise the plain bundle text is returned.
        if (ParametroAdmfisUtils.isPossuiTermoConfissaoDebito()) {
            label += (" " + BundleUtils.messageBundle("label.autoInfracaoAbreviado"));
        }
        return label;
    }

    public Boolean isExibePercentualInfracaoTcd() {
        // True only when the parameter is on and the edited entity is of percentage type. Because
        // && short-circuits, getEntity() is called only when the parameter is on, and the entity
        // must be loaded by then. The boxed result is never null.
        return ParametroAdmfisUtils.isPossuiTermoConfissaoDebito() && getEntity().isTipoPercentual();
    }

    public int getQuantidadeColunas() {
        // The count and the class list below must agree: 4 columns of ui-grid-col-3 or 3 of
        // ui-grid-col-4, each filling the 12-unit grid (4×3 = 3×4 = 12).
        return PrefeituraUtils.isMaceio() ? 4 : 3;
    }

    public String getClassesColunas() {
        return PrefeituraUtils.isMaceio() ? "ui-grid-col-3, ui-grid-col-3, ui-grid-col-3, ui-grid-col-3" :
                "ui-grid-col-4, ui-grid-col-4, ui-grid-col-4";
    }
}
