/*
 * Builds the productivity report from a search that the caller sets. getData runs the search
 * ordered by scoring date-time and sorts the rows by auditor name. In synthetic mode it then
 * reduces them to one row per auditor with summed points, and it passes labels and header text to
 * the template as parameters. The sintetico flag picks the compiled template, the file name suffix
 * and the subtitle word. setSearch must be called before filter or getData, because both
 * dereference the search.
 */
package br.com.mivalin.admfis.web.produtividade;

import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoEntity;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoRepository;
import br.com.mivalin.corporativo.parametro.ParametroNomePrefeitura;
import br.com.jarch.core.crud.search.ISearch;
import br.com.jarch.core.jpa.type.FieldOrder;
import br.com.jarch.core.report.ReportBase;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JsfUtils;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

public class RelatorioProdutividadeLancamento extends ReportBase {

    private static final String LABEL_AUDITOR = "label.auditor";
    private static final String FILTRO_AUDITOR = "auditor";
    private Collection<ProdutividadeLancamentoEntity> listaDados;
    private ISearch<ProdutividadeLancamentoEntity> search;
    private boolean sintetico;

    @Override
    public String fileNameJrxmlOrJasper(){
        // For example, sintetico true resolves to the relatorios path plus
        // relatorioProdutividadeSintetico.jasper; false gives
        // relatorioProdutividadeAnalitico.jasper.
        return JsfUtils.getPath("relatorios") + File.separator + "relatorioProdutividade" + (sintetico ? "Sintetico" : "Analitico") + ".jasper";
    }

    @Override
    public String title(){
        // The first title line is the value of the ParametroNomePrefeitura bean, looked up through
        // CDI on every call.
        return CDI.current().select(ParametroNomePrefeitura.class).get().getValue();
    }

    @Override
    public String subTitle(){
        return BundleUtils.messageBundle("label.relatorio")
                .concat(" ").concat(BundleUtils.messageBundle("label.produtividadeLancamento"))
                .concat(" ").concat(BundleUtils.messageBundle("label." + (sintetico ? "sintetico" : "analitico")));
    }

    @Override
    public String filter(){
        // Each non-null filter adds a fragment "label op value "; dates use dd/MM/yyyy HH:mm:ss
        // and the auditor uses its toString.
        StringBuilder filtro = new StringBuilder();

        if (search.isNotNullValue(FILTRO_AUDITOR)){
            filtro.append(BundleUtils.messageBundle(LABEL_AUDITOR)).append(" = ").append(search.getValue(FILTRO_AUDITOR).toString()).append(" ");
        }

        if (search.isNotNullValue("dataHoraInicio")){
            filtro.append(BundleUtils.messageBundle("label.dataHoraInicio")).append(" >= ")
                    .append(((LocalDateTime) search.getValue("dataHoraInicio")).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"))).append(" ");
        }

        if (search.isNotNullValue("dataHoraFim")){
            filtro.append(BundleUtils.messageBundle("label.dataHoraFim")).append(" <= ")
                    .append(((LocalDateTime) search.getValue("dataHoraFim")).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"))).append(" ");
        }

        // With no fragments the no-filter label stands alone; otherwise the "label.filtro: "
        // prefix is inserted before them, e.g. "<filtro>: <auditor> = X <dataHoraInicio> >= d ".
        if (filtro.length() == 0){
            filtro.append(BundleUtils.messageBundle("label.nenhumFiltro"));
        }
        else {
            filtro.insert(0, BundleUtils.messageBundle("label.filtro") + ": ");
        }
        return filtro.toString();
    }

    @Override
    public String group(){
        return BundleUtils.messageBundle("label.agrupamento") + ": " + BundleUtils.messageBundle(LABEL_AUDITOR);
    }

    @Override
    public String order(){
        return BundleUtils.messageBundle("label.ordenacao") + ": " + BundleUtils.messageBundle("label.dataHora");
    }

    @Override
    public String fileName(){
        return "relatorioProdutividade" + (sintetico ? "Sintetico" : "Analitico");
    }

    @Override
    public Collection<ProdutividadeLancamentoEntity> getData(){
        // The query returns rows by scoring date-time; Stream.sorted is stable, so the name sort
        // below keeps that time order within each auditor.
        search.addFieldOrder(FieldOrder.asc("dataHoraPontuacao"));
        listaDados = ProdutividadeLancamentoRepository.getInstance().searchAllBy(search, search.getClassReturn())
                .stream()
                .map(ProdutividadeLancamentoEntity.class::cast)
                .sorted(Comparator.comparing(ProdutividadeLancamentoEntity::getNomeAuditor))
                .collect(Collectors.toList());
        // Grouping uses the auditor entity's equals/hashCode as the key, and groupingBy promises
        // no order, so synthetic rows need not follow the name sort. Example: entries of 2, 3.5
        // and 1 points for one auditor become a single entry with 6.5 and the
        // message.apuracaoPeriodo text as description.
        if (sintetico){
            // Relatório sintético: um lançamento por auditor com a soma dos pontos
            listaDados = listaDados.stream()
                    .collect(Collectors.groupingBy(ProdutividadeLancamentoEntity::getAuditor,
                                        Collectors.reducing(BigDecimal.ZERO, ProdutividadeLancamentoEntity::getPontos, BigDecimal::add)))
                    .entrySet().stream()
                    .map(entry -> new ProdutividadeLancamentoEntity(entry.getKey(), BundleUtils.messageBundle("message.apuracaoPeriodo"), entry.getValue()))
                    .collect(Collectors.toList());
        }
        // Column labels and header text go to the template as parameters; title, subTitle, filter
        // and order are recomputed here rather than cached.
        addParam("agrupamento", BundleUtils.messageBundle("label.agrupamento") + ": " + BundleUtils.messageBundle(LABEL_AUDITOR));
        addParam(FILTRO_AUDITOR, BundleUtils.messageBundle(LABEL_AUDITOR));
        addParam("descricao", BundleUtils.messageBundle("label.descricao"));
        addParam("dataHora", BundleUtils.messageBundle("label.dataHora"));
        addParam("pontos", BundleUtils.messageBundle("label.pontos"));
        addParam("total", BundleUtils.messageBundle("label.total"));
        addParam("tipoApuracao", BundleUtils.messageBundle("label.apuracao"));
        addParam("matricula", BundleUtils.messageBundle("label.matricula"));
        addParam("regra", BundleUtils.messageBundle("label.regra"));
        addParam("tituloPrimeiraLinha",  title());
        addParam("tituloSegundaLinha", subTitle());
        addParam("nomeSistema", BundleUtils.messageBundle("label.regra"));
        addParam("filtro", filter());
        // The emission time is taken when getData runs, formatted dd/MM/yyyy HH:mm.
        addParam("dataHoraEmissao", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
        addParam("ordenacao", order());
        return listaDados;
    }

    @Override
    public void beforeProcess(){

    }

    public ISearch<ProdutividadeLancamentoEntity> getSearch(){
        return search;
    }

    public void setSearch(final ISearch<ProdutividadeLancamentoEntity> search){
        this.search = search;
    }

    public boolean isSintetico(){
        return sintetico;
    }

    /**
     * Set before generating, because it changes the template, the file name, the subtitle and
     * whether rows are aggregated.
     */
    public void setSintetico(final boolean sintetico){
        this.sintetico = sintetico;
    }
}
