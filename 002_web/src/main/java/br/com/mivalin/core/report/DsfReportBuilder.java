package br.com.mivalin.core.report;

import br.com.jarch.core.report.ReportBase;

import ar.com.fdvs.dj.core.DJConstants;
import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.core.layout.HorizontalBandAlignment;
import ar.com.fdvs.dj.core.layout.LayoutManager;
import ar.com.fdvs.dj.core.registration.ColumnRegistrationManager;
import ar.com.fdvs.dj.core.registration.DJGroupRegistrationManager;
import ar.com.fdvs.dj.core.registration.VariableRegistrationManager;
import ar.com.fdvs.dj.domain.AutoText;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicJasperDesign;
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
import ar.com.fdvs.dj.domain.entities.Subreport;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

/**
 * Relatório em lista (DynamicJasper) montado em código: colunas das propriedades dos beans de {@link #withListData},
 * grupos, sub-relatórios e totais, exportado em PDF.
 * <p>
 * Modelo padrão: o título tem as linhas dos parâmetros {@value #PARAMETRO_TITULO_PREFEITURA} e
 * {@value #PARAMETRO_TITULO_SECRETARIA} e o título do relatório; o subtítulo, as descrições do filtro e da
 * ordenação; o rodapé de cada página, o parâmetro {@value #PARAMETRO_RESUMO}, a data de emissão e a paginação.
 * Todos os parâmetros também vão para o preenchimento do relatório ($P{nome}).
 * <p>
 * Os textos que mudam de uma emissão para outra (títulos, filtro, ordem, resumo, legenda do total geral, data) são
 * parâmetros nas expressões do desenho, não literais: o mesmo leiaute dá o mesmo desenho, compilado uma vez
 * (cada compilação carrega uma classe nova das expressões) e guardado pelo seu texto JRXML.
 */
public final class DsfReportBuilder {

    public static final String PARAMETRO_TITULO_PREFEITURA = "tituloPrefeitura";
    public static final String PARAMETRO_TITULO_SECRETARIA = "tituloSecretaria";
    public static final String PARAMETRO_RESUMO = "descricaoResumo";
    public static final String PARAMETRO_TITULO = "tituloRelatorio";
    public static final String PARAMETRO_FILTRO = "descricaoFiltro";
    public static final String PARAMETRO_ORDEM = "descricaoOrdem";
    public static final String PARAMETRO_LEGENDA_TOTAL_GERAL = "legendaTotalGeral";

    private static final String PARAMETRO_DATA_EMISSAO = "dataEmissao";
    private static final int ALTURA_LINHA = 14;

    /** Fonte do estilo que não existe na máquina (ex.: Arial num servidor Linux) cai na fonte padrão, sem erro. */
    private static final String IGNORA_FONTE_AUSENTE = "net.sf.jasperreports.awt.ignore.missing.font";
    private static final Locale LOCALE = new Locale("pt", "BR");
    /** Relatórios compilados, pelo texto JRXML do desenho (sem os nomes e uuid sorteados a cada montagem). */
    private static final Map<String, JasperReport> COMPILADOS = new ConcurrentHashMap<>();

    private final DynamicReportBuilder reportBuilder = new DynamicReportBuilder();
    private final Map<String, Object> parametros = new LinkedHashMap<>();
    private final List<SubRelatorio> subRelatorios = new ArrayList<>();
    private final Style estiloTexto = new StyleBuilder(false).setFont(Font.ARIAL_SMALL).build();
    private final Style estiloNumero = new StyleBuilder(false).setFont(Font.ARIAL_SMALL).setHorizontalAlign(HorizontalAlign.RIGHT).build();
    private final Style estiloTituloColuna = new StyleBuilder(false).setFont(Font.ARIAL_SMALL_BOLD).setBorderBottom(Border.THIN()).build();
    private final Style estiloTotal = new StyleBuilder(false).setFont(Font.ARIAL_SMALL_BOLD).build();

    private Collection<?> dados = new ArrayList<>();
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
        return addParameter(PARAMETRO_TITULO, titulo);
    }

    public DsfReportBuilder withDescriptionFilter(String descricaoFiltro) {
        return addParameter(PARAMETRO_FILTRO, descricaoFiltro);
    }

    public DsfReportBuilder withDescriptionOrder(String descricaoOrdem) {
        return addParameter(PARAMETRO_ORDEM, descricaoOrdem);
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
        addParameter(PARAMETRO_LEGENDA_TOTAL_GERAL, legenda);
        // o DynamicJasper põe a legenda entre aspas na expressão
        reportBuilder.setGrandTotalLegend("\" + " + expressao(List.of(PARAMETRO_LEGENDA_TOTAL_GERAL)) + " + \"");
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
        parametrosPreenchimento.putIfAbsent(JRParameter.REPORT_LOCALE, LOCALE);
        DynamicReport relatorio = reportBuilder.setReportName(nomeRelatorio).setReportLocale(LOCALE).setProperty(IGNORA_FONTE_AUSENTE, "true").build();
        JasperPrint print = JasperFillManager.fillReport(compila(relatorio, parametrosPreenchimento, "r"),
                parametrosPreenchimento, new JRBeanCollectionDataSource(dados));
        return new ByteArrayInputStream(ReportBase.exportPdf(print, nomeRelatorio));
    }

    /**
     * O relatório compilado do desenho que o DynamicJasper monta (como {@link DynamicJasperHelper#generateJasperReport}),
     * com os sub-relatórios dos rodapés de grupo: compilado só se o mesmo desenho ainda não foi. Os valores que o
     * preenchimento pede (sub-relatórios compilados, textos do DynamicJasper) vão para {@code parametros}.
     */
    private static JasperReport compila(DynamicReport relatorio, Map<String, Object> parametros, String prefixo) throws JRException {
        LayoutManager layout = new ClassicLayoutManager();
        Desenho.visitaSubRelatorios(relatorio, parametros);
        int numeroGrupo = 1;
        for (DJGroup grupo : relatorio.getColumnsGroups()) {
            int numeroSubRelatorio = 1;
            for (Subreport subRelatorio : grupo.getFooterSubreports()) {
                String nome = prefixo + "[g" + numeroGrupo + "sr" + numeroSubRelatorio++ + "footer]";
                subRelatorio.setName(nome);
                subRelatorio.setReport(compila(subRelatorio.getDynamicReport(), parametros, nome));
                parametros.put(nome, subRelatorio.getReport());
            }
            numeroGrupo++;
        }
        DynamicJasperDesign desenho = Desenho.novo(relatorio);
        // as entidades do relatório, como no DynamicJasperHelper.registerEntities (privado)
        new ColumnRegistrationManager(desenho, relatorio, layout).registerEntities(relatorio.getColumns());
        new DJGroupRegistrationManager(desenho, relatorio, layout).registerEntities(relatorio.getColumnsGroups());
        new VariableRegistrationManager(desenho, relatorio, layout).registerEntities(relatorio.getVariables());
        for (ColumnProperty propriedade : relatorio.getFields()) {
            JRDesignField campo = new JRDesignField();
            campo.setName(propriedade.getProperty());
            campo.setValueClassName(propriedade.getValueClassName());
            desenho.addField(campo);
        }
        desenho.getParametersWithValues().put(JRParameter.REPORT_RESOURCE_BUNDLE, ResourceBundle.getBundle("dj-messages", LOCALE));
        desenho.getParametersWithValues().put(JRParameter.REPORT_LOCALE, LOCALE);
        DynamicJasperHelper.registerParams(desenho, parametros);
        layout.applyLayout(desenho, relatorio);
        parametros.putAll(desenho.getParametersWithValues());

        // a chave: o JRXML sem o que o DynamicJasper sorteia a cada montagem (sufixo do nome, nomes dos estilos, uuid)
        List<String> estilos = new ArrayList<>();
        String chave = Pattern.compile("dj_style_[^\"]*_").matcher(JRXmlWriter.writeReport(desenho, "UTF-8")
                .replace(desenho.getName(), "relatorio").replaceAll(" uuid=\"[^\"]*\"", ""))
                .replaceAll(estilo -> {
                    if (!estilos.contains(estilo.group())) {
                        estilos.add(estilo.group());
                    }
                    return "estilo" + estilos.indexOf(estilo.group());
                });
        JasperReport compilado = COMPILADOS.get(chave);
        if (compilado == null) {
            compilado = JasperCompileManager.compileReport(desenho);
            COMPILADOS.put(chave, compilado);
        }
        return compilado;
    }

    private void montaCabecalhoRodape() {
        List<String> titulo = preenchidos(PARAMETRO_TITULO_PREFEITURA, PARAMETRO_TITULO_SECRETARIA, PARAMETRO_TITULO);
        if (!titulo.isEmpty()) {
            reportBuilder.setTitle(expressao(titulo), true).setTitleHeight(ALTURA_LINHA * titulo.size() + 6);
        }
        List<String> subtitulo = preenchidos(PARAMETRO_FILTRO, PARAMETRO_ORDEM);
        if (!subtitulo.isEmpty()) {
            // o DynamicJasper põe o subtítulo (e as mensagens do rodapé) entre aspas na expressão
            reportBuilder.setSubtitle("\" + " + expressao(subtitulo) + " + \"").setSubtitleHeight(ALTURA_LINHA * subtitulo.size());
        }
        if (!preenchidos(PARAMETRO_RESUMO).isEmpty()) {
            reportBuilder.addAutoText(new AutoText("\" + " + expressao(List.of(PARAMETRO_RESUMO)) + " + \"", AutoText.POSITION_FOOTER, HorizontalBandAlignment.LEFT, 600));
        }
        // a data de emissão do AUTOTEXT_CREATED_ON do DynamicJasper seria um literal do desenho
        addParameter(PARAMETRO_DATA_EMISSAO, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, LOCALE).format(new Date()));
        reportBuilder.addAutoText(new AutoText("\" + $R{autotext.created_on} + \" \" + " + expressao(List.of(PARAMETRO_DATA_EMISSAO)) + " + \"",
                        AutoText.POSITION_FOOTER, HorizontalBandAlignment.LEFT, 200))
                .addAutoText(AutoText.AUTOTEXT_PAGE_X_OF_Y, AutoText.POSITION_FOOTER, AutoText.ALIGNMENT_RIGHT);
    }

    /** Expressão com os textos dos parâmetros, um por linha. */
    private static String expressao(List<String> nomes) {
        return nomes.stream().map(nome -> "$P{" + nome + "}").collect(Collectors.joining(" + \"\\n\" + "));
    }

    /** Os nomes dos parâmetros que têm texto. */
    private List<String> preenchidos(String... nomes) {
        return Stream.of(nomes)
                .filter(nome -> parametros.get(nome) != null && !parametros.get(nome).toString().isBlank())
                .collect(Collectors.toList());
    }

    private PropertyColumn coluna(String propriedade) {
        return getColumns().stream()
                .filter(c -> c instanceof PropertyColumn && propriedade.equals(((PropertyColumn) c).getColumnProperty().getProperty()))
                .map(PropertyColumn.class::cast)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Coluna " + propriedade + " não existe no relatório"));
    }

    /** Acesso à montagem do desenho do DynamicJasper (métodos protegidos de {@link DynamicJasperHelper}). */
    private static final class Desenho extends DynamicJasperHelper {

        private static DynamicJasperDesign novo(DynamicReport relatorio) {
            return generateJasperDesign(relatorio);
        }

        private static void visitaSubRelatorios(DynamicReport relatorio, Map<String, Object> parametros) {
            visitSubreports(relatorio, parametros);
        }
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
