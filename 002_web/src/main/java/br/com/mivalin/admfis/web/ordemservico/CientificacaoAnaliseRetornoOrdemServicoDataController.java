/*
 * Backs a view-scoped page that shows a service order's return analysis so it can be acknowledged.
 * It has the same detail handlers, document selection, status helpers and navigation as the
 * analysis page. Unlike that page, saveChange sends only the order's code, to the service's
 * cientificaAnaliseRetorno. The constructor stores the injected details and fills the
 * fiscal-objective filter list. init then calls the inherited blockedMasterDetail and builds the
 * selection from the current entity.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoDocumentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.type.StatusAnaliseRetornoType;
import br.com.mivalin.admfis.web.objetivofiscalizacao.ObjetivoFiscalizacaoFilterSelectAction;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;

import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class CientificacaoAnaliseRetornoOrdemServicoDataController extends CrudDataController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

    /**
     * Note field with getter and setter; saveChange does not pass it on, so it affects nothing
     * beyond what a page reads back.
     */
    private String analiseRetorno;
    /**
     * Status field; while it is null, all three status checks below return false.
     */
    private StatusAnaliseRetornoType statusAnaliseRetorno;

    /**
     * Detail handlers are injected once through the constructor and are final.
     */
    private final CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor;
    private final CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo;
    private final CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao;
    private final CrudDataDetail<OrdemServicoDocumentoEntity> dataDetailOrdemServicoDocumento;

    /**
     * Set in init and replaceable through its setter; getSelecaoDocumento and
     * getSelecaoDocumentoOrdemServico both return this field.
     */
    private SelecaoDocumentoOrdemServico selecaoDocumentoOrdemServico;

    @Inject
    public CientificacaoAnaliseRetornoOrdemServicoDataController(final CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor,
                final CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo,
                final CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao,
                final CrudDataDetail<OrdemServicoDocumentoEntity> dataDetailOrdemServicoDocumento,
                final ObjetivoFiscalizacaoFilterSelectAction objetivoFiscalizacaoFilterSelectAction) {
        this.dataDetailOrdemServicoAuditor = dataDetailOrdemServicoAuditor;
        this.dataDetailOrdemServicoTributo = dataDetailOrdemServicoTributo;
        this.dataDetailOrdemServicoObjetivoFiscalizacao = dataDetailOrdemServicoObjetivoFiscalizacao;
        this.dataDetailOrdemServicoDocumento = dataDetailOrdemServicoDocumento;
        // The filter action fills its list on every construction and is not kept afterwards.
        objetivoFiscalizacaoFilterSelectAction.fillDataModelList();
    }

    @PostConstruct
    private void init() {
        // At this point injection is complete and the inherited entity can be read;
        // blockedMasterDetail is called before the selection is created.
        blockedMasterDetail();
        // Captures the entity present when init runs; a later change of entity does not rebuild
        // this selection.
        selecaoDocumentoOrdemServico = new SelecaoDocumentoOrdemServico(getEntity(), false);
    }

    public CrudDataDetail<OrdemServicoAuditorEntity> getDataDetailOrdemServicoAuditor() {
        return dataDetailOrdemServicoAuditor;
    }

    public CrudDataDetail<OrdemServicoTributoEntity> getDataDetailOrdemServicoTributo() {
        return dataDetailOrdemServicoTributo;
    }

    public CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> getDataDetailOrdemServicoObjetivoFiscalizacao() {
        return dataDetailOrdemServicoObjetivoFiscalizacao;
    }

    @Override
    public String getPageList() {
        // In a BPM task context the user goes back to the shared task list; outside one, to this
        // flow's own list page.
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "cientificacaoAnaliseRetornoOrdemServicoList.jsf";
    }

    /**
     * Returns the same object as getSelecaoDocumentoOrdemServico.
     */
    public SelecaoDocumentoOrdemServico getSelecaoDocumento() {
        return selecaoDocumentoOrdemServico;
    }

    public CrudDataDetail<OrdemServicoDocumentoEntity> getDataDetailOrdemServicoDocumento() {
        return dataDetailOrdemServicoDocumento;
    }

    public boolean isDeveExibirNivel(){
        // Reads the setting from the productivity-rule singleton on each call, with no caching
        // here.
        return RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal();
    }

    public SelecaoDocumentoOrdemServico getSelecaoDocumentoOrdemServico() {
        return selecaoDocumentoOrdemServico;
    }

    public void setSelecaoDocumentoOrdemServico(SelecaoDocumentoOrdemServico selecaoDocumentoOrdemServico) {
        this.selecaoDocumentoOrdemServico = selecaoDocumentoOrdemServico;
    }

    public String getAnaliseRetorno() {
        return analiseRetorno;
    }

    public void setAnaliseRetorno(String analiseRetorno) {
        this.analiseRetorno = analiseRetorno;
    }

    public StatusAnaliseRetornoType getStatusAnaliseRetorno() {
        return statusAnaliseRetorno;
    }

    public void setStatusAnaliseRetorno(StatusAnaliseRetornoType statusAnaliseRetorno) {
        this.statusAnaliseRetorno = statusAnaliseRetorno;
    }

    public boolean isAprovado() {
        // Calling equals on the constant keeps a null status from throwing; it simply yields
        // false.
        return StatusAnaliseRetornoType.APROVAR.equals(statusAnaliseRetorno);
    }

    public boolean isReprovado() {
        return StatusAnaliseRetornoType.REPROVAR.equals(statusAnaliseRetorno);
    }

    public boolean isCancelar() {
        return StatusAnaliseRetornoType.CANCELAR_ORDEM_SERVICO.equals(statusAnaliseRetorno);
    }

    public Collection<StatusAnaliseRetornoType> getStatusAnalisesRetornos() {
        // Returns the enum's option collection, fetched again on each call.
        return StatusAnaliseRetornoType.getCollection();
    }

    @Override
    public OrdemServicoEntity saveChange() {
        // Only the order's code is sent; the note and status held in this controller are not part
        // of the call.
        getService().cientificaAnaliseRetorno(getEntity().getCodigoOrdemServico());
        // Hands back the entity already held, without reloading it after the service call.
        return getEntity();
    }
}
