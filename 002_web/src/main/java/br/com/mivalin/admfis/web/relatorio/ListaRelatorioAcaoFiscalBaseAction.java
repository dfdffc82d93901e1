/*
 * Backs a report-listing screen for fiscal actions: it holds one filter object that the form fills
 * in, supplies the option lists the form offers, runs the service-order search with that filter,
 * and turns a subclass's report content into a PDF or Excel download. The init method creates the
 * filter first, so every getter and the search can use it. The PDF and Excel actions call the
 * abstract content methods, treat a null result as "nothing found", and show any failure as a page
 * error message instead of a download. The shared header from geraConteudoBasicoRelatorio is for
 * subclasses to build on.
 */
package br.com.mivalin.admfis.web.relatorio;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioExterno;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioGestor;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioPlanejamento;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiPlantaoFiscal;
import br.com.mivalin.admfis.client.relatorio.FiltroRelatorioAcaoFiscal;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.type.AgrupamentoImpressaoType;
import br.com.mivalin.admfis.client.type.OrdemImpressaoType;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.core.report.DsfReportBuilder;
import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.FileType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.LogUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Subclasses fill in the content methods and the report name; this class keeps the filter and owns
 * the download and error handling.
 */
public abstract class ListaRelatorioAcaoFiscalBaseAction implements Serializable {

    public static final String CAMPO_RELATORIO_NUMERO_ACAO_FISCAL = "numeroAcaoFiscal";
    public static final String CAMPO_RELATORIO_AUDITOR_RESPONSAVEL = "auditorResponsavel";
    public static final String CAMPO_RELATORIO_NOME_RAZAO_SOCIAL = "nomeRazaoSocial";
    public static final String CAMPO_RELATORIO_INSCRICAO_MUNICIPAL = "inscricaoMunicipal";
    public static final String CAMPO_RELATORIO_DATA_ABERTURA = "dataAbertura";
    public static final String CAMPO_RELATORIO_SITUACAO_ACAO_FISCAL = "situacaoAcaoFiscal";
    public static final String CAMPO_RELATORIO_DESCRICAO_TIPO_PROCEDIMENTO = "descricaoTipoProcedimento";
    public static final String CAMPO_RELATORIO_ATIVIDADE = "atividade";

    /**
     * Stays non-null once init has run, because clearFilter replaces it with a new instance
     * instead of setting it to null.
     */
    private FiltroRelatorioAcaoFiscal filtro;

    @PostConstruct
    private void init() {
        // Creates the filter before the page reads any getter; without it, getFiltro and the list
        // adapters would hit a null filter.
        clearFilter();
        List<CargoCorporativoEntity> listaCargosNaoAuditor = new ArrayList<>();
        listaCargosNaoAuditor.add(ParametroCargoUsuarioGestor.getInstance().getValue());
        listaCargosNaoAuditor.add(ParametroCargoUsuarioExterno.getInstance().getValue());
        listaCargosNaoAuditor.add(ParametroCargoUsuarioPlanejamento.getInstance().getValue());
    }

    public FiltroRelatorioAcaoFiscal getFiltro() {
        return filtro;
    }

    /**
     * Appends the procedure types of each fiscal action type in turn, using the current on-duty
     * parameter for every call, so the list follows the action type order and keeps repeats.
     */
    public Collection<ProcedimentoType> getListaTipoProcedimentoDisponivel() {
        ArrayList<ProcedimentoType> result = new ArrayList<>();

        AcaoFiscalType.getCollection().forEach(af ->
                result.addAll(ProcedimentoType.getCollection(af, ParametroPossuiPlantaoFiscal.getInstance().getValue())));

        return result;
    }

    /**
     * Builds a new list sorted alphabetically by description, so the situation options appear in
     * display-text order rather than declaration order.
     */
    public Collection<StatusOrdemServicoType> getListaTipoSituacaoDisponivel() {
        return StatusOrdemServicoType.getCollection().stream()
                .sorted(Comparator.comparing(StatusOrdemServicoType::getDescricao))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public Collection<OrdemImpressaoType> getListaTipoOrdemImpressaoDisponivel() {
        return OrdemImpressaoType.getCollection();
    }

    public Collection<AgrupamentoImpressaoType> getListaTipoAgruparImpressaoDisponivel() {
        return AgrupamentoImpressaoType.getCollection();
    }

    /**
     * Copies the filter's taxpayers into a new list on each call, so edits to the returned list
     * reach the filter only through the setter.
     */
    public List<SujeitoPassivoEntity> getListaSujeitoPassivoAdicionar() {
        return filtro.getListaSujeitoPassivo()
                .stream()
                .collect(Collectors.toList());
    }

    public void setListaSujeitoPassivoAdicionar(List<SujeitoPassivoEntity> listaNova) {
        // Collecting into a set drops duplicate taxpayers and the list order; a null list throws
        // before the filter is changed.
        filtro.setListaSujeitoPassivo(listaNova.stream().collect(Collectors.toSet()));
    }

    public List<AuditorEntity> getListaAuditoresAdicionar() {
        return filtro.getListaAuditor()
                .stream()
                .collect(Collectors.toList());
    }

    public void setListaAuditoresAdicionar(List<AuditorEntity> listaNova) {
        // Same as the taxpayer setter: duplicates collapse into a set, and a null argument throws.
        filtro.setListaAuditor(listaNova.stream().collect(Collectors.toSet()));
    }

    public LocalDate getDataAtual() {
        // Uses the server's default clock and time zone.
        return LocalDate.now();
    }

    public void clearFilter() {
        // Discards every chosen option, including flags a subclass set on the old filter.
        filtro = new FiltroRelatorioAcaoFiscal();
    }

    public Collection<OrdemServicoEntity> executaBusca() {
        // Uses whatever state the filter holds at call time, so subclasses set their extra flags
        // before calling it.
        return OrdemServicoRepository.getInstance().buscaTodosPor(filtro);
    }

    public StreamedContent geraRelatorioPdf() {
        try {
            DsfReportBuilder reportBuilder = geraConteudoRelatorioPdf();
            // A null builder is how a subclass reports an empty result; it becomes a validation
            // message instead of an empty PDF.
            if (reportBuilder == null) {
                throw new ValidationException(BundleUtils.messageBundle("message.nenhumResultadoEncontradoParaFiltroInformado"));
            }
            // Exported once; the supplier below hands the download this same stream.
            final InputStream pdf = reportBuilder
                    .exportFormatPdf(getNomeRelatorio());
            return DefaultStreamedContent.builder()
                    .stream(() -> pdf)
                    .contentType(FileType.PDF.getContentType())
                    .name(getNomeRelatorio() + ".pdf")
                    .build();
        } catch (ValidationException e) {
            JsfUtils.addMessageError(e.getMessage());
            LogUtils.generate(e);
            // Returning null means no download starts, and the queued error message is shown
            // instead.
            return null;
        } catch (Exception e) {
            LogUtils.generate(e);
            JsfUtils.addMessageError("Ocorreu um erro imprevisto na geração do relatório. Erro Original: " + e.getMessage());
            return null;
        }
    }

    public StreamedContent geraRelatorioExcel() {
        try {
            final InputStream excel = geraConteudoRelatorioExcel();
            // A null stream from the subclass is also reported as no results found.
            if (excel == null) {
                throw new ValidationException(BundleUtils.messageBundle("message.nenhumResultadoEncontradoParaFiltroInformado"));
            }
            return DefaultStreamedContent.builder()
                    .stream(() -> excel)
                    .contentType(FileType.EXCEL.getContentType())
                    .name(getNomeRelatorio() + ".xls")
                    .build();
        } catch (ValidationException e) {
            JsfUtils.addMessageError(e.getMessage());
            LogUtils.generate(e);
            return null;
        } catch (Exception e) {
            LogUtils.generate(e);
            JsfUtils.addMessageError("Ocorreu um erro imprevisto na geração do relatório. Erro Original: " + e.getMessage());
            return null;
        }
    }

    /**
     * Common header: landscape template, the two title parameters from the bundle, the report name
     * as title, and the filter and ordering descriptions. Each call starts a new builder, to which
     * the subclass adds data, columns and groups.
     */
    public DsfReportBuilder geraConteudoBasicoRelatorio() {

        return DsfReportBuilder.createInstance()
                .withTemplateDefaultLandscape()
                .addParameter("tituloPrefeitura", BundleUtils.messageBundle("label.tituloPrefeitura"))
                .addParameter("tituloSecretaria", BundleUtils.messageBundle("label.tituloSecretaria"))
                .setTitle(getNomeRelatorio())
                .withDescriptionFilter(getFiltro().getDescricaoFiltro())
                .withDescriptionOrder(getFiltro().getDescricaoOrdenacaoAgrupamento());
    }

    /**
     * Contract: return a fully configured builder, or null when the search finds nothing.
     */
    public abstract DsfReportBuilder geraConteudoRelatorioPdf();

    /**
     * Contract: return the spreadsheet bytes as a stream, or null when there is nothing to export.
     */
    public abstract InputStream geraConteudoRelatorioExcel();

    /**
     * Used both as the report title and as the base of the download file name.
     */
    public abstract String getNomeRelatorio();
}
