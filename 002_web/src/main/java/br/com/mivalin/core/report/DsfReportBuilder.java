package br.com.mivalin.core.report;

import br.com.jarch.core.report.ReportBase;

import ar.com.fdvs.dj.core.DJConstants;
import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.core.layout.HorizontalBandAlignment;
import ar.com.fdvs.dj.domain.AutoText;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.DJGroupVariable;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Relatório em lista (DynamicJasper) montado em código: colunas das propriedades dos beans de {@link #withListData},
 * grupos, sub-relatórios e totais, exportado em PDF.
 * <p>
 * Modelo padrão: o título tem as linhas dos parâmetros {@value #PARAMETRO_TITULO_PREFEITURA} e
 * {@value #PARAMETRO_TITULO_SECRETARIA} e o título do relatório; o subtítulo, as descrições do filtro e da
 * ordenação; o rodapé de cada página, o parâmetro {@value #PARAMETRO_RESUMO}, a data de emissão e a paginação.
 * Todos os parâmetros também vão para o preenchimento do relatório ($P{nome}).
 */
public final class DsfReportBuilder {

    public static final String PARAMETRO_TITULO_PREFEITURA = "tituloPrefeitura";
    public static final String PARAMETRO_TITULO_SECRETARIA = "tituloSecretaria";
    public static final String PARAMETRO_RESUMO = "descricaoResumo";

    private static final int ALTURA_LINHA = 14;

    /** Fonte do estilo que não existe na máquina (ex.: Arial num servidor Linux) cai na fonte padrão, sem erro. */
    private static final String IGNORA_FONTE_AUSENTE = "net.sf.jasperreports.awt.ignore.missing.font";

    private final DynamicReportBuilder reportBuilder = new DynamicReportBuilder();
    private final Map<String, Object> parametros = new LinkedHashMap<>();
    private final List<SubRelatorio> subRelatorios = new ArrayList<>();
    private final Style estiloTexto = new StyleBuilder(false).setFont(Font.ARIAL_SMALL).build();
    private final Style estiloNumero = new StyleBuilder(false).setFont(Font.ARIAL_SMALL).setHorizontalAlign(HorizontalAlign.RIGHT).build();
    private final Style estiloTituloColuna = new StyleBuilder(false).setFont(Font.ARIAL_SMALL_BOLD).setBorderBottom(Border.THIN()).build();
    private final Style estiloTotal = new StyleBuilder(false).setFont(Font.ARIAL_SMALL_BOLD).build();

    private Collection<?> dados = new ArrayList<>();
    private String titulo;
    private String descricaoFiltro;
    private String descricaoOrdem;
    private int quantidadeGrupos;
    private boolean possuiTotalGeral;

    private DsfReportBuilder() {
    }

    public static DsfReportBuilder createInstance() {
        return new DsfReportBuilder();
    }

    /** A4 paisagem, colunas na largura da página, linhas alternadas com fundo. */
    public DsfReportBuilder withTemplateDefaultLandscape() {
        reportBuilder.setPageSizeAndOrientation(Page.Page_A4_Landscape())
                .setMargins(20, 20, 20, 20)
                .setUseFullPageWidth(true)
                .setPrintColumnNames(true)
                .setPrintBackgroundOnOddRows(true)
                .setTitleStyle(new StyleBuilder(false).setFont(Font.ARIAL_MEDIUM_BOLD).setHorizontalAlign(HorizontalAlign.CENTER).build())
                .setSubtitleStyle(new StyleBuilder(false).setFont(Font.ARIAL_SMALL).setHorizontalAlign(HorizontalAlign.LEFT).build());
        return this;
    }

    public DsfReportBuilder addParameter(String nome, Object valor) {
        parametros.put(nome, valor);
        return this;
    }

    public DsfReportBuilder setTitle(String titulo) {
        this.titulo = titulo;
        return this;
    }

    public DsfReportBuilder withDescriptionFilter(String descricaoFiltro) {
        this.descricaoFiltro = descricaoFiltro;
        return this;
    }

    public DsfReportBuilder withDescriptionOrder(String descricaoOrdem) {
        this.descricaoOrdem = descricaoOrdem;
        return this;
    }

    public DsfReportBuilder setAllowDetailSplit(boolean allowDetailSplit) {
        reportBuilder.setAllowDetailSplit(allowDetailSplit);
        return this;
    }

    /** Os beans das linhas do relatório. */
    public DsfReportBuilder withListData(Collection<?> dados) {
        this.dados = dados == null ? new ArrayList<>() : dados;
        return this;
    }

    /**
     * Coluna da propriedade dos beans. Números à direita (valores com #,##0.00). Sem {@code imprimeValorRepetido},
     * o valor igual ao da linha anterior não se repete.
     */
    public DsfReportBuilder addField(String titulo, String propriedade, int largura, Class<?> tipo, boolean imprimeValorRepetido) {
        boolean numero = Number.class.isAssignableFrom(tipo);
        ColumnBuilder coluna = ColumnBuilder.getNew()
                .setColumnProperty(propriedade, tipo.getName())
                .setTitle(titulo)
                .setWidth(largura)
                .setPrintRepeatedValues(imprimeValorRepetido)
                .setStyle(numero ? estiloNumero : estiloTexto)
                .setHeaderStyle(estiloTituloColuna);
        if (BigDecimal.class.equals(tipo) || Double.class.equals(tipo) || Float.class.equals(tipo)) {
            coluna.setPattern("#,##0.00");
        }
        reportBuilder.addColumn(coluna.build());
        return this;
    }

    /** Propriedade dos beans que não vira coluna (ex.: a lista de um sub-relatório). */
    public DsfReportBuilder addProperty(String propriedade, String nomeClasse) {
        reportBuilder.addField(propriedade, nomeClasse);
        return this;
    }

    /**
     * Sub-relatório no rodapé do grupo de número {@code numeroGrupo} (1 = primeiro grupo adicionado), com as linhas
     * da coleção {@code propriedade} de cada bean. Havendo menos grupos, vai no rodapé do último.
     */
    public DsfReportBuilder addSubReport(DynamicReport subRelatorio, String propriedade, int numeroGrupo) {
        subRelatorios.add(new SubRelatorio(subRelatorio, propriedade, numeroGrupo));
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<AbstractColumn> getColumns() {
        return reportBuilder.getColumns();
    }

    public DsfReportBuilder addGroup(DJGroup grupo) {
        reportBuilder.addGroup(grupo);
        quantidadeGrupos++;
        return this;
    }

    public DynamicReportBuilder getReportBuilder() {
        return reportBuilder;
    }

    /** Texto da linha de totais gerais. */
    public DsfReportBuilder addGrandTotalLegend(String legenda) {
        reportBuilder.setGrandTotalLegend(legenda);
        reportBuilder.setGrandTotalLegendStyle(estiloTotal);
        return this;
    }

    /** Total geral da coluna da propriedade, com o rótulo (vazio = sem rótulo). */
    public DsfReportBuilder addGlobalFooterVariable(String rotulo, String propriedade, DJCalculation calculo) {
        DJGroupVariable variavel = new DJGroupVariable(coluna(propriedade), calculo, estiloTotal);
        if (rotulo != null && !rotulo.isBlank()) {
            variavel.setLabel(new DJGroupLabel(rotulo, estiloTotal));
        }
        reportBuilder.addGlobalFooterVariable(variavel);
        possuiTotalGeral = true;
        return this;
    }

    /** O relatório preenchido com os dados, em PDF (cada página como imagem, ver {@link ReportBase#exportPdf}). */
    public InputStream exportFormatPdf(String nomeRelatorio) throws JRException, IOException {
        montaCabecalhoRodape();
        for (SubRelatorio subRelatorio : subRelatorios) {
            subRelatorio.relatorio.setProperty(IGNORA_FONTE_AUSENTE, "true");
            if (quantidadeGrupos == 0) {
                throw new IllegalStateException("Sub-relatório " + subRelatorio.propriedade + " sem grupo no relatório " + nomeRelatorio);
            }
            // com totais gerais o DynamicJasper põe um grupo global antes dos grupos do relatório
            int numeroGrupo = Math.min(Math.max(subRelatorio.numeroGrupo, 1), quantidadeGrupos) + (possuiTotalGeral ? 1 : 0);
            reportBuilder.addSubreportInGroupFooter(numeroGrupo,
                    subRelatorio.relatorio, new ClassicLayoutManager(), subRelatorio.propriedade,
                    DJConstants.DATA_SOURCE_ORIGIN_FIELD, DJConstants.DATA_SOURCE_TYPE_COLLECTION);
        }
        subRelatorios.clear();

        Map<String, Object> parametrosPreenchimento = new HashMap<>(parametros);
        parametrosPreenchimento.putIfAbsent(JRParameter.REPORT_LOCALE, new Locale("pt", "BR"));
        DynamicReport relatorio = reportBuilder.setReportName(nomeRelatorio).setReportLocale(new Locale("pt", "BR")).setProperty(IGNORA_FONTE_AUSENTE, "true").build();
        JasperPrint print = DynamicJasperHelper.generateJasperPrint(relatorio, new ClassicLayoutManager(),
                new JRBeanCollectionDataSource(dados), parametrosPreenchimento);
        return new ByteArrayInputStream(ReportBase.exportPdf(print, nomeRelatorio));
    }

    private void montaCabecalhoRodape() {
        List<String> linhasTitulo = linhas(parametros.get(PARAMETRO_TITULO_PREFEITURA), parametros.get(PARAMETRO_TITULO_SECRETARIA), titulo);
        if (!linhasTitulo.isEmpty()) {
            reportBuilder.setTitle("\"" + literal(linhasTitulo) + "\"", true).setTitleHeight(ALTURA_LINHA * linhasTitulo.size() + 6);
        }
        List<String> linhasSubtitulo = linhas(descricaoFiltro, descricaoOrdem);
        if (!linhasSubtitulo.isEmpty()) {
            reportBuilder.setSubtitle(literal(linhasSubtitulo)).setSubtitleHeight(ALTURA_LINHA * linhasSubtitulo.size());
        }
        Object resumo = parametros.get(PARAMETRO_RESUMO);
        if (resumo != null && !resumo.toString().isBlank()) {
            reportBuilder.addAutoText(new AutoText(literal(List.of(resumo.toString())), AutoText.POSITION_FOOTER, HorizontalBandAlignment.LEFT, 600));
        }
        reportBuilder.addAutoText(AutoText.AUTOTEXT_CREATED_ON, AutoText.POSITION_FOOTER, AutoText.ALIGNMENT_LEFT, AutoText.PATTERN_DATE_DATE_TIME, 200, 200)
                .addAutoText(AutoText.AUTOTEXT_PAGE_X_OF_Y, AutoText.POSITION_FOOTER, AutoText.ALIGNMENT_RIGHT);
    }

    /** As linhas como conteúdo de literal Java: o DynamicJasper põe títulos e textos entre aspas nas expressões. */
    private static String literal(List<String> linhas) {
        return linhas.stream()
                .map(linha -> linha.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "").replace("\n", "\\n"))
                .collect(Collectors.joining("\\n"));
    }

    private static List<String> linhas(Object... textos) {
        return Stream.of(textos)
                .filter(Objects::nonNull)
                .map(Object::toString)
                .filter(texto -> !texto.isBlank())
                .collect(Collectors.toList());
    }

    private PropertyColumn coluna(String propriedade) {
        return getColumns().stream()
                .filter(c -> c instanceof PropertyColumn && propriedade.equals(((PropertyColumn) c).getColumnProperty().getProperty()))
                .map(PropertyColumn.class::cast)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Coluna " + propriedade + " não existe no relatório"));
    }

    private static final class SubRelatorio {

        private final DynamicReport relatorio;
        private final String propriedade;
        private final int numeroGrupo;

        private SubRelatorio(DynamicReport relatorio, String propriedade, int numeroGrupo) {
            this.relatorio = relatorio;
            this.propriedade = propriedade;
            this.numeroGrupo = numeroGrupo;
        }
    }
}
