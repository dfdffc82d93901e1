/*
 * List controller for TERMO_AUTO_INFRACAO andamentos sent to SEI, reusing the emission list and
 * offering an enviarSei action that calls enviaSei on the data controller. After construction it
 * swaps columns and filters to show SEI data and, for auditors, limits rows by auditor.
 */
package br.com.mivalin.admfis.web.sei;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.web.andamento.ListaEmissaoAndamentoAction;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.model.IColumnList;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
@JArchDynamicShowDataController(id = "enviarSei", labelMenu = "label.enviarSei", labelButton = "label.enviarSei", icon = "fa fa-send", nameMethodDataController = "enviaSei")
public class AutoInfracaoSeiListController extends ListaEmissaoAndamentoAction {

    @Inject @AdmfisAuditorLogado
    private AuditorEntity auditor;

    public AutoInfracaoSeiListController() {
        super();
        papelTrabalho = PapelTrabalhoType.TERMO_AUTO_INFRACAO;
    }

    @PostConstruct
    private void init() {
        // Runs in PostConstruct because the injected auditor is still null inside the constructor.
        configuraFiltros();
    }

    private void configuraFiltros() {
        getColumnDataTable("dataHoraEnviadoDec").ifPresent(IColumnList::hide);
        getColumnDataTable("dataHoraEnviadoSei").ifPresent(IColumnList::visible);
        getColumnDataTable("codigoProtocolo").ifPresent(IColumnList::visible);
        // Drops two inherited filters by name and activates the filtroEnviadoSei where clause in
        // their place.
        getSearch().removeFilter("AndamentoEntity.filtroAnulacaoAto");
        getSearch().removeFilter("AndamentoEntity.filtroSemCiencia");
        getSearch().activeWhereJpa("AndamentoEntity.filtroEnviadoSei");

        // Users who are not auditors see all rows, while auditors get the filtroAuditor clause
        // with themselves as the auditor parameter.
        if (auditor.isAuditor()) {
            getSearch().activeAndAddParamWhereJpa("AndamentoEntity.filtroAuditor", "auditor", auditor);
        }
    }

    @Override
    public String getPageData() {
        return "autoInfracaoSeiData.jsf";
    }

    @Override
    public String getDescricaoPapelTrabalho() {
        return PapelTrabalhoType.TERMO_AUTO_INFRACAO.getDescricao();
    }
}
