/*
 * Backs the detail page for one progress record. On creation it reads the work-paper kind from the
 * "sigla" request parameter. It then prepares a PDF of the current entity, built on demand, and
 * hands it to the shared VisualizacaoAction for display. The same sigla goes into the back link,
 * so the list page reopens with the same filter.
 */
package br.com.mivalin.admfis.web.consultaraaf;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.web.andamento.VisualizacaoAction;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.type.FileType;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.util.JsfUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.util.SerializableSupplier;

@JArchViewScoped
public class ConsultaRaafDataAction extends CrudDataController<AndamentoEntity, AndamentoService, AndamentoRepository> {
    private static final long serialVersionUID = 1L;
    @Inject
    private VisualizacaoAction visualizacaoAction;
    /**
     * Resolved once in init from the request and used for the file name and the back link; the PDF
     * itself is rendered with the entity's own papelTrabalho.
     */
    private PapelTrabalhoType papelTrabalho;

    @PostConstruct
    private void init() {
        // When the parameter is missing, the RELATORIO_ANDAMENTO_AUDITORIA_FISCAL sigla is used.
        String sigla = JsfUtils.getParameterRequest("sigla", PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL.getSigla());
        this.papelTrabalho = PapelTrabalhoType.siglaParaEnumerado(sigla);
        // Must run after papelTrabalho is set, because the file name reads its description.
        geraPdf();
    }

    @Override
    public String getPageList() {
        return "consultaRaafList.jsf?sigla=" + papelTrabalho.getSigla();
    }

    private void geraPdf() {
        // Example: order code 123, description "Termo Inicio" and record code 45 give
        // AcaoFiscal_123_TermoInicio_45.pdf; only plain spaces are removed from the description.
        String nomeArquivo = ("AcaoFiscal_"
            +
            this.getEntity().getOrdemServico().getCodigoSemMascara()
            + "_"
            + this.papelTrabalho.getDescricao().replace(" ", "")
            + "_"
            + this.getEntity().getCodigoSemMascara()
            + ".pdf");
        DefaultStreamedContent streamedContent =
            DefaultStreamedContent
                .builder()
                .stream((Serializable & SerializableSupplier<InputStream>) () -> new ByteArrayInputStream(this.getService()
                    .geraPdf(this.getEntity(), this.getEntity().getPapelTrabalho())))
                .contentType(FileType.PDF.getContentType()).name(nomeArquivo).build();
        this.visualizacaoAction.setStreamedContent(streamedContent);
    }

    public PapelTrabalhoType getPapelTrabalho() {
        return papelTrabalho;
    }
}
