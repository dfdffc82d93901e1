/*
 * Drives the list page of progress records filtered by work-paper kind. init applies the
 * configured code masks to the search fields and reads the kind from the "sigla" request
 * parameter, falling back to RELATORIO_ANDAMENTO_AUDITORIA_FISCAL. It then activates a named JPA
 * filter with that kind. The sigla is passed on in the detail page link, and the auditor filter is
 * shown only to managers.
 */
package br.com.mivalin.admfis.web.consultaraaf;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JsfUtils;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class ConsultaRaafListAction extends CrudListController<AndamentoEntity, AndamentoService, AndamentoRepository> {

    @Inject
    @AdmfisAuditorLogado
    private AuditorEntity auditor;
    private PapelTrabalhoType papelTrabalho;

    @PostConstruct
    private void init() {
        final String mascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
        final String mascaraProtocolo = ParametroAdmfisUtils.getMascaraProtocolo();
        // Each mask is applied only if the field exists in the search definition; "codigo" and
        // "codigoOrdemServico" share the order mask.
        this.getFieldSearch("codigo").ifPresent(f -> f.mask(mascaraOrdemServico));
        this.getFieldSearch("codigoOrdemServico").ifPresent(f -> f.mask(mascaraOrdemServico));
        this.getFieldSearch("codigoProtocolo").ifPresent(f -> f.mask(mascaraProtocolo));
        String sigla = JsfUtils.getParameterRequest("sigla", PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL.getSigla());
        this.papelTrabalho = PapelTrabalhoType.siglaParaEnumerado(sigla);
        // Binds papelTrabalho as the "papelTrabalho" parameter of the
        // AndamentoEntity.filtroPapelTrabalho query filter, so only records of that kind are
        // listed.
        this.getSearch().activeAndAddParamWhereJpa("AndamentoEntity.filtroPapelTrabalho", "papelTrabalho", this.papelTrabalho);
    }

    @Override
    public String getPageData() {
        return "consultaRaafData.jsf?sigla=" + papelTrabalho.getSigla();
    }

    /**
     * True only when the logged-in auditor is a manager.
     */
    public boolean isMostraFiltroAuditor() {
        return this.auditor.isGestor();
    }

    public PapelTrabalhoType getPapelTrabalho() {
        return papelTrabalho;
    }
}
