/*
 * View-scoped list controller for productivity entries. On construction it limits the search to
 * manually entered entries and, when the logged-in user is an auditor, locks the auditor filter to
 * that user. It also reads once whether manual entries need approval. Three row actions (approve,
 * reject, cancel) pass the entry id to the service. Their EL expressions enable each action from
 * isGestor and the row's pending flag.
 */
package br.com.mivalin.admfis.web.produtividade;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoEntity;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoRepository;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoService;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.type.ApuracaoProdutividadeType;
import br.com.jarch.core.annotation.JArchDynamicDirectController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class ListaProdutividadeLancamentoAction extends CrudListController<ProdutividadeLancamentoEntity, ProdutividadeLancamentoService, ProdutividadeLancamentoRepository> {

    @Inject
    @AdmfisAuditorLogado
    private AuditorEntity auditor;

    private boolean temAprovacao;

    @PostConstruct
    private void init(){
        // Always applies the named JPA where clause with parameter "apuracao" bound to MANUAL, so
        // only manual entries are listed.
        getSearch().activeAndAddParamWhereJpa("lancamentoProdutividade.filtroTipoApuracao", "apuracao", ApuracaoProdutividadeType.MANUAL);
        // The field is activated, disabled and set to the logged-in auditor, so an auditor cannot
        // widen the list to others; if no "auditor" field exists, ifPresent does nothing.
        if (auditor.isAuditor()){
            getSearch().getFieldSearch("auditor").ifPresent(fs -> fs.active().disabled().value(auditor));
        }
        // Read once per view in init and only returned afterwards, so a rule change is seen only
        // by a new view.
        temAprovacao = RegraProdutividadeService.getInstance().precisaAprovacaoLancamentoManual();
    }

    @Override
    public String getPageData(){
        return "dadosProdutividadeLancamento.jsf";
    }

    /**
     * Approve and reject are enabled only when the user is a gestor and the row is still pending.
     */
    @JArchDynamicDirectController(id = "idAprovarLancamento", labelMenu = "label.aprovar", icon = "pi pi-check",
                                  elDisabled = "#{(l -> not listaProdutividadeLancamentoAction.gestor or not l.pendente)(lancamentProdutividade)}")
    public void aprovaLancamento(final ProdutividadeLancamentoEntity produtividadeLancamento){
        getService().aprovaLancamento(produtividadeLancamento.getId());
    }

    @JArchDynamicDirectController(id = "idReprovarLancamento", labelMenu = "label.reprovar", icon = "pi pi-times",
                                  elDisabled = "#{(l -> not listaProdutividadeLancamentoAction.gestor or not l.pendente)(lancamentProdutividade)}")
    public void reprovaLancamento(final ProdutividadeLancamentoEntity produtividadeLancamento){
        getService().reprovaLancamento(produtividadeLancamento.getId());
    }

    /**
     * The reverse of approve/reject: enabled only for a gestor on a row that is no longer pending.
     */
    @JArchDynamicDirectController(id = "idCancelarAprovacaoReprovacaoLancamento", labelMenu = "label.cancelarAprovacaoReprovacao", icon = "pi pi-stop-circle",
                                  elDisabled = "#{(l -> not listaProdutividadeLancamentoAction.gestor or l.pendente)(lancamentProdutividade)}")
    public void cancelaAprovacaoReprovacao(final ProdutividadeLancamentoEntity produtividadeLancamento){
        getService().cancelaAprovacaoReprovacaoLancamento(produtividadeLancamento.getId());
    }

    /**
     * Read by the three actions' EL as listaProdutividadeLancamentoAction.gestor.
     */
    public boolean isGestor(){
        return auditor.isGestor();
    }

    public boolean isTemAprovacao(){
        return temAprovacao;
    }
}
