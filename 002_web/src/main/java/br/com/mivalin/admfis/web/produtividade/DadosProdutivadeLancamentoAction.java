/*
 * Backs the create/edit page for manual productivity entries. init narrows the injected rule-item
 * selector to MANUAL rules and calls habilitaRetornoGestor on the auditor selector. On insert it
 * fills in the logged-in auditor when that user is an auditor. Just before saving, antesSalvar
 * copies the entry timestamp into the scoring timestamp, so both are always stored equal. The
 * getters give the page rule items, a unit-aware quantity label, today's date and the auditor
 * role.
 */
package br.com.mivalin.admfis.web.produtividade;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoEntity;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoRepository;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoService;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemService;
import br.com.mivalin.admfis.client.type.ApuracaoProdutividadeType;
import br.com.mivalin.admfis.web.auditor.AuditorFilterSelectController;
import br.com.mivalin.admfis.web.regraprodutividade.RegraProdutividadeItemFilterSelectAction;
import br.com.jarch.core.annotation.JArchCrudDataBeforeSave;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudDataController;

import java.time.LocalDate;
import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosProdutivadeLancamentoAction
        extends CrudDataController<ProdutividadeLancamentoEntity, ProdutividadeLancamentoService, ProdutividadeLancamentoRepository> {

    @Inject
    private RegraProdutividadeItemFilterSelectAction regraProdutividadeItemFilterSelectAction;

    @Inject
    private AuditorFilterSelectController auditorFilterSelectController;

    @Inject
    @AdmfisAuditorLogado
    private AuditorEntity auditor;

    /**
     * Captured once when the bean is created and stays fixed for the life of the view.
     */
    private LocalDate dataAtual = LocalDate.now();

    @PostConstruct
    private void init() {
        ((FieldSearch) regraProdutividadeItemFilterSelectAction.getFilters().get("apuracao")).active().value(ApuracaoProdutividadeType.MANUAL);
        auditorFilterSelectController.habilitaRetornoGestor();
        // Prefilling happens only for new records, so editing never overwrites the stored auditor;
        // non-auditor users pick the auditor themselves.
        if(isStateInsert() && auditor.isAuditor()) {
            getEntity().setAuditor(auditor);
        }
    }

    @Override
    public String getPageList() {
        return "listaProdutividadeLancamento.jsf";
    }

    @JArchCrudDataBeforeSave
    public void antesSalvar() {
        // Runs before each save, including edits, so any earlier scoring timestamp is replaced by
        // the entry timestamp.
        getEntity().setDataHoraPontuacao(getEntity().getDataHoraLancamento());
    }

    public Collection<RegraProdutividadeItemEntity> getListaRegraProdutividadeItem() {
        // Queries the service on every call, so repeated getter reads from the view repeat the
        // lookup.
        return RegraProdutividadeItemService.getInstance().listaRegraProdutividadeItem();
    }
    
    public String getDescricaoQuantidade() {
        // A chosen rule whose unit is not a plain quantity yields its unit description plus "(s)",
        // e.g. description X gives "X(s)"; with no rule or a quantity unit, the generic bundle
        // label is used.
        if(getEntity().getRegraProdutividadeItem() != null && !getEntity().getRegraProdutividadeItem().getUnidade().isQuantidade()) {
            return getEntity().getRegraProdutividadeItem().getDescricaoUnidade()+"(s)";
        }
        return BundleUtils.messageBundle("label.quantidade");
    }

    public LocalDate getDataAtual() {
        return dataAtual;
    }

    public AuditorFilterSelectController getAuditorFilterSelectController() {
        return auditorFilterSelectController;
    }

    public boolean isAuditor(){
        return auditor.isAuditor();
    }
}
