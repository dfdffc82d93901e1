/*
 * Lists approved productivity entries, either analytic (one row per entry) or synthetic (one row
 * per auditor with summed points). The sintetico request parameter picks the mode, and init
 * presets filters to the current month and restricts non-managers to their own entries. getLista,
 * getTotalPontos, soma and exportFormatExcel all run the current search again on each call;
 * synthetic grouping goes through geraListaRelatorioSintetico. The PDF path goes through the
 * injected report bean, which gets the mode in init and the search in carregaDadosRelatorio.
 */
package br.com.mivalin.admfis.web.produtividade;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoEntity;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoRepository;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoService;
import br.com.mivalin.admfis.client.produtividade.StatusLancamentoProdutividadeType;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.crud.report.ReportList;
import br.com.jarch.core.model.IColumnList;
import br.com.jarch.core.type.FileType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JsfUtils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

@JArchViewScoped
public class ListaProdutividadeConsultaAction
        extends CrudListController<ProdutividadeLancamentoEntity, ProdutividadeLancamentoService, ProdutividadeLancamentoRepository> {
    
    @Inject
    @AdmfisAuditorLogado
    private AuditorEntity auditorLogado;

    @Inject
    private RelatorioProdutividadeLancamento relatorioProdutividadeLancamento;

    /**
     * Fixed for the life of the view: it is read from the request only once, in init.
     */
    private boolean sintetico;
    
    @PostConstruct
    private void init() {
        // Only presence counts, so any value, even empty, turns synthetic mode on.
        sintetico = JsfUtils.getParameterRequest("sintetico") != null;

        // Passes the mode on to the report bean so the PDF groups the same way as the screen.
        relatorioProdutividadeLancamento.setSintetico(sintetico);
        // Start is midnight on day 1 of the current month.
        setValueFilter("dataHoraInicio", LocalDate.now().atStartOfDay().withDayOfMonth(1));
        // On the 15th at 10:00, plusMonths gives the 15th of next month, withDayOfMonth(1) gives
        // its 1st, and minusDays gives the last day of this month, still at 10:00.
        setValueFilter("dataHoraFim", LocalDateTime.now().plusMonths(1).withDayOfMonth(1).minusDays(1));
        setValueFilter("status", StatusLancamentoProdutividadeType.APROVADO);

        // A manager starts filtered on themself but can change the auditor; any other user loses
        // the filter and the auditor column, and a fixed JPA clause limits rows to their own
        // entries.
        if (auditorLogado.isGestor()){
            getSearch().getFieldSearch("auditor").ifPresent(sf -> sf.value(auditorLogado));
        } else {
            getSearch().removeFilter("auditor");
            getColumnDataTable("nomeAuditor").ifPresent(IColumnList::hide);
            getSearch().activeAndAddParamWhereJpa("lancamentoProdutividade.filtroAuditorLogado", "auditor", auditorLogado);
        }
        // Hidden because the status filter is preset to APROVADO.
        getColumnDataTable("status.descricao").ifPresent(IColumnList::hide);

        if (sintetico){
            // Grouped rows come from the three-argument constructor, so the per-entry date and
            // rule columns are hidden.
            getColumnDataTable("dataHoraPontuacao").ifPresent(IColumnList::hide);
            getColumnDataTable("descricaoRegraItem").ifPresent(IColumnList::hide);
        }
    }

    @Override
    public String getPageData() {
        return "dadosProdutividadeConsulta.jsf";
    }

    public boolean isAuditor() {
        return auditorLogado.isAuditor();
    }
    public List<ProdutividadeLancamentoEntity> getLista() {
        // Runs the full search with no caching; the cast assumes the search's return class is
        // ProdutividadeLancamentoEntity.
        List<ProdutividadeLancamentoEntity> listaAnalitico = getRepository().searchAllBy(getSearch(), getSearch().getClassReturn())
        .stream()
        .map(ProdutividadeLancamentoEntity.class::cast)
        .collect(Collectors.toList());

        if (sintetico){
            return ListaProdutividadeConsultaAction.geraListaRelatorioSintetico(listaAnalitico);
        }
        return listaAnalitico;
    }

    /**
     * Rebuilds the list and sums the points of rows whose auditor equals the argument; in
     * synthetic mode that is at most one row.
     */
    public BigDecimal soma(AuditorEntity auditor){
        return getLista().stream()
            .filter(lancamento -> lancamento.getAuditor().equals(auditor))
            .map(ProdutividadeLancamentoEntity::getPontos)
            .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    public void carregaDadosRelatorio() {
        // Hands the screen's current search to the report bean; geraRelatorio uses whatever search
        // was last set here.
        relatorioProdutividadeLancamento.setSearch(getSearch());
    }

    public RelatorioProdutividadeLancamento getRelatorioProdutividadeLancamento() {
        return relatorioProdutividadeLancamento;
    }

    public boolean isSintetico() {
        return sintetico;
    }

    public StreamedContent exportFormatExcel() {
        // Uses the same query and grouping as getLista, so the spreadsheet matches the table, laid
        // out by the controller's column list.
        Collection<ProdutividadeLancamentoEntity> listaRelatorio = getRepository().searchAllBy(getSearch(), getSearch().getClassReturn())
            .stream()
            .map(ProdutividadeLancamentoEntity.class::cast)
            .collect(Collectors.toList());

        if (sintetico){
            listaRelatorio = ListaProdutividadeConsultaAction.geraListaRelatorioSintetico(listaRelatorio);
        }
        
        String nomeRelatorio = BundleUtils.messageBundle("label.produtividade");
        InputStream excel = new ReportList().exportFormatExcel(listaRelatorio, getListColumnDataTable(), nomeRelatorio);
        // The supplier returns the single stream built above, so the content can be read only
        // once.
        return DefaultStreamedContent.builder().stream(() -> excel).contentType(FileType.EXCEL.getContentType()).name(nomeRelatorio + ".xls").build();
    }

    /**
     * Sums over the same rows as the table, so the result is the same in both modes.
     */
    public BigDecimal getTotalPontos() {
        return getLista().stream()
                .map(ProdutividadeLancamentoEntity::getPontos)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    // Agrupa os lançamentos por auditor, somando os pontos de cada um
    private static List<ProdutividadeLancamentoEntity> geraListaRelatorioSintetico(Collection<ProdutividadeLancamentoEntity> itensRelatorio) {
        // Entries A:2, A:3 and B:1 become A:5 and B:1, each labelled with the period message; row
        // order follows the grouping map and is not fixed, and a null auditor or null points
        // throws.
        return itensRelatorio.stream().collect(Collectors.groupingBy(
            ProdutividadeLancamentoEntity::getAuditor,
            Collectors.reducing(BigDecimal.ZERO, ProdutividadeLancamentoEntity::getPontos, BigDecimal::add))).entrySet().stream()
            .map(entry -> new ProdutividadeLancamentoEntity(entry.getKey(), BundleUtils.messageBundle("message.apuracaoPeriodo"), entry.getValue()))
            .collect(Collectors.toList());
    }

    public StreamedContent geraRelatorio() throws Exception {
        // Exceptions from the report bean reach the caller unchanged.
        InputStream inputStream = relatorioProdutividadeLancamento.processReport();
        return DefaultStreamedContent.builder().stream(() -> inputStream).name("produtividade.pdf").contentType(FileType.PDF.getContentType()).build();
    }
}
