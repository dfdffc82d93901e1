/*
 * Builds the fiscal action assessment report as a PDF or an Excel sheet. Both paths switch the
 * shared filter to search by assessment date, run the base search, have the service turn the
 * service orders into report beans, and sort them by the chosen grouping key and then by action
 * number. The PDF path adds the main columns, a subreport of the assessments inside each action,
 * group sections for activity or auditor, and a summary line of action counts per auditor. The
 * Excel path passes the same sorted beans to a spreadsheet writer through an in-memory buffer. An
 * empty result returns null, which the base class shows as a no-results message.
 */
package br.com.mivalin.admfis.web.relatorio;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalBaseBean;
import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalLancamentoBean;
import br.com.mivalin.admfis.client.type.AgrupamentoImpressaoType;
import br.com.mivalin.core.report.DsfReportBuilder;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.report.ReportGroupBuilder;
import br.com.jarch.core.report.ReportSubReportBuilder;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * View-scoped, so the filter set in the form stays with this bean while the user remains on the
 * page.
 */
@JArchViewScoped
public class ListaRelatorioAcaoFiscalLancamentoAction extends ListaRelatorioAcaoFiscalBaseAction {

    @Override
    public DsfReportBuilder geraConteudoRelatorioPdf() {
        // This changes the shared filter, and the flag stays set until clearFilter replaces the
        // filter object.
        getFiltro().setPesquisaPorDataLancamento(true);
        Collection<OrdemServicoEntity> listaOrdemServico = executaBusca();

        // The service is told to prepare activity data only when the print is grouped by CNAE
        // activity.
        Collection<RelatorioAcaoFiscalLancamentoBean> acoesFiscaisEncontradas = OrdemServicoService.getInstance()
                .geraListaRelatorioAcaoFiscalLancamentoBean(listaOrdemServico, getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE);

        if (!acoesFiscaisEncontradas.isEmpty()) {
            DsfReportBuilder dsfReportBuilder = geraConteudoBasicoRelatorio();

            // Report groups start a new section whenever the key value changes, so rows must sit
            // together by key. For example, auditors A, B, A left unsorted would print three
            // groups instead of two. With no grouping, the service's order is kept.
            if(getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
                acoesFiscaisEncontradas = acoesFiscaisEncontradas.stream()
                        .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAtividade)
                                .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal)).collect(Collectors.toList());
            } else if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.AUDITOR_FISCAL) {
                acoesFiscaisEncontradas = acoesFiscaisEncontradas.stream()
                        .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAuditorResponsavel)
                                .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal)).collect(Collectors.toList());
            }


            // Keeps each detail band from being split across pages, and attaches the sorted beans
            // as the data.
            dsfReportBuilder
                    .setAllowDetailSplit(false)
                    .withListData(acoesFiscaisEncontradas);

            // The activity column is added first so it is leftmost, and so the lookup further down
            // can find it for group styling.
            if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
                dsfReportBuilder
                        .addField(BundleUtils.messageBundle("label.atividade"), CAMPO_RELATORIO_ATIVIDADE, 80, String.class, false);
            }

            // These columns appear for every grouping choice; the labels come from the message
            // bundle, and the numbers are column widths.
            dsfReportBuilder
                    .addField(BundleUtils.messageBundle("label.acaoFiscal"), CAMPO_RELATORIO_NUMERO_ACAO_FISCAL, 80, String.class, false)
                    .addField(BundleUtils.messageBundle("label.inscricaoMunicipal"), CAMPO_RELATORIO_INSCRICAO_MUNICIPAL, 80, String.class, true)
                    .addField(BundleUtils.messageBundle("label.razaoSocial"), CAMPO_RELATORIO_NOME_RAZAO_SOCIAL, 200, String.class, true)
                    .addField(BundleUtils.messageBundle("label.tipoProcedimento"), CAMPO_RELATORIO_DESCRICAO_TIPO_PROCEDIMENTO, 80, String.class, true)
                    .addField(BundleUtils.messageBundle("label.auditoresResponsaveis"), CAMPO_RELATORIO_AUDITOR_RESPONSAVEL, 150, String.class, true)
                    .addField(BundleUtils.messageBundle("label.situacaoAcaoFiscal"), CAMPO_RELATORIO_SITUACAO_ACAO_FISCAL, 80, String.class, true);

            try {
                // Declares the list property that each bean supplies to the subreport, so every
                // action row prints its own assessments with amounts as BigDecimal columns. The
                // last argument is 1 when no grouping is chosen and 2 otherwise.
                dsfReportBuilder.addProperty("lancamentos", List.class.getName())
                        .addSubReport(ReportSubReportBuilder.createInstance()
                                .setPrintColumnNames(true)
                                .setUseFullPageWidth(true)
                                .setAllowDetailSplit(false)
                                .addField(BundleUtils.messageBundle("label.numeroAiNldTcd"), "codigo", 150, String.class)
                                .addField(BundleUtils.messageBundle("label.tributo"), "tributo", 80, String.class)
                                .addField(BundleUtils.messageBundle("label.periodoFiscalizado"), "periodoFiscalizado", 150, String.class)
                                .addField(BundleUtils.messageBundle("label.devido"), "devido", 100, BigDecimal.class)
                                .addField(BundleUtils.messageBundle("label.atualizado"), "atualizado", 100, BigDecimal.class)
                                .addField(BundleUtils.messageBundle("label.multaMora"), "multaMora", 100, BigDecimal.class)
                                .addField(BundleUtils.messageBundle("label.jurosMora"), "jurosMora", 100, BigDecimal.class)
                                .addField(BundleUtils.messageBundle("label.infracao"), "infracao", 100, BigDecimal.class)
                                .addField(BundleUtils.messageBundle("label.total"), "total", 100, BigDecimal.class).build(),
                                "lancamentos", getFiltro().getAgruparImpressao() == null ? 1 : 2);
            } catch (ColumnBuilderException e) {
                // The column error is only logged, so generation goes on and the builder is still
                // returned.
                LogUtils.generate(e);
            }

            // A bold 8-point font shared by the group header and footer styles below.
            Font font = new Font();
            font.setBold(true);
            font.setFontSize(8);

            Style styleGroupHeader = new StyleBuilder(false).setFont(font).build();
            // The header style underlines the column whose value opens each group.
            styleGroupHeader.setBorderBottom(Border.THIN());

            Style styleGroupFooter = new StyleBuilder(false).setFont(font).build();
            styleGroupFooter.setHorizontalAlign(HorizontalAlign.CENTER);
            styleGroupFooter.setBorderBottom(Border.THIN());



            if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
                // Looks up the activity column by its bound property, so it can be shown in the
                // group header style.
                Optional columnAuditor = dsfReportBuilder.getColumns().stream().filter(f -> ((SimpleColumn) f).getColumnProperty().getProperty().equals(CAMPO_RELATORIO_ATIVIDADE)).findFirst();
                if (columnAuditor.isPresent()) {
                    ((SimpleColumn) columnAuditor.get()).setStyle(styleGroupHeader);
                }

                // Outer group on activity. Its footer counts the rows in each activity through the
                // activity field, and the other columns get system footer variables.
                dsfReportBuilder.addGroup(ReportGroupBuilder.createInstance(dsfReportBuilder.getReportBuilder(), CAMPO_RELATORIO_ATIVIDADE)
                        .setDefaultFooterVariableStyle(styleGroupFooter)
                        .withFooterFontBold(true)
                        .setGroupLayout(
                                new GroupLayout(true, true, false, true, false))
                        .addFooterVariable(CAMPO_RELATORIO_ATIVIDADE, DJCalculation.COUNT)
                        .addFooterVariable(CAMPO_RELATORIO_NUMERO_ACAO_FISCAL, DJCalculation.SYSTEM)
                        .addFooterVariable(CAMPO_RELATORIO_DESCRICAO_TIPO_PROCEDIMENTO, DJCalculation.SYSTEM)
                        .addFooterVariable(CAMPO_RELATORIO_SITUACAO_ACAO_FISCAL, DJCalculation.SYSTEM)
                        .addFooterVariable(CAMPO_RELATORIO_AUDITOR_RESPONSAVEL, DJCalculation.SYSTEM)
                        .addFooterVariable(CAMPO_RELATORIO_INSCRICAO_MUNICIPAL, DJCalculation.SYSTEM)
                        .addFooterVariable(CAMPO_RELATORIO_NOME_RAZAO_SOCIAL, DJCalculation.SYSTEM)
                        .build());

            } else if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.AUDITOR_FISCAL) {
                // Same lookup as for activity, this time for the auditor column.
                Optional columnAuditor = dsfReportBuilder.getColumns().stream().filter(f -> ((SimpleColumn) f).getColumnProperty().getProperty().equals(CAMPO_RELATORIO_AUDITOR_RESPONSAVEL)).findFirst();
                if (columnAuditor.isPresent()) {
                    ((SimpleColumn) columnAuditor.get()).setStyle(styleGroupHeader);
                }

                // Outer group on the auditor. Here the count sits in the action number column,
                // because the auditor column itself heads the group.
                dsfReportBuilder.addGroup(ReportGroupBuilder.createInstance(dsfReportBuilder.getReportBuilder(), CAMPO_RELATORIO_AUDITOR_RESPONSAVEL)
                        .setDefaultFooterVariableStyle(styleGroupFooter)
                        .withFooterFontBold(true)
                        .setGroupLayout(
                                new GroupLayout(true, true, false, true, false))
                        .addFooterVariable(CAMPO_RELATORIO_NUMERO_ACAO_FISCAL, DJCalculation.COUNT)
                        .addFooterVariable(CAMPO_RELATORIO_DESCRICAO_TIPO_PROCEDIMENTO, DJCalculation.SYSTEM)
                        .addFooterVariable(CAMPO_RELATORIO_SITUACAO_ACAO_FISCAL, DJCalculation.SYSTEM)
                        .addFooterVariable(CAMPO_RELATORIO_INSCRICAO_MUNICIPAL, DJCalculation.SYSTEM)
                        .addFooterVariable(CAMPO_RELATORIO_NOME_RAZAO_SOCIAL, DJCalculation.SYSTEM)
                        .build());
            }
            // Added after any outer group so that it nests inside it, which keeps each action
            // number together with its subreport rows.
            dsfReportBuilder.addGroup(ReportGroupBuilder.createInstance(dsfReportBuilder
                    .getReportBuilder(), CAMPO_RELATORIO_NUMERO_ACAO_FISCAL)
                    .setGroupLayout(new GroupLayout(false, true, false, false, false)).build());
            // Counts the beans for each auditor text and joins them into one line. For example,
            // two actions for A and one for B give text such as "A: 2, B: 1".
            String textoFooter = acoesFiscaisEncontradas.stream()
                    .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAuditorResponsavel)
                            .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal))
                    .collect(Collectors.groupingBy(RelatorioAcaoFiscalBaseBean::getAuditorResponsavel, Collectors.counting()))
                    .entrySet()
                    .stream().map(item -> item.getKey() + ": " + item.getValue())
                    .collect(Collectors.joining(", "));

            // The summary is passed as a template parameter, preceded by the bundle's summary
            // label.
            dsfReportBuilder.addParameter("descricaoResumo", BundleUtils.messageBundle("label.resumo") + ": " + textoFooter);
            return dsfReportBuilder;
        }
        // Null tells the base class that no action matched the filter.
        return null;
    }

    @Override
    public InputStream geraConteudoRelatorioExcel() {
        // Repeats the PDF path's filter change, search and sorting, so both formats list the same
        // rows in the same order.
        getFiltro().setPesquisaPorDataLancamento(true);
        Collection<OrdemServicoEntity> listaOrdemServico = executaBusca();
        Collection<RelatorioAcaoFiscalLancamentoBean> acoesFiscaisEncontradas = OrdemServicoService.getInstance()
                .geraListaRelatorioAcaoFiscalLancamentoBean(listaOrdemServico, getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE);
        if (!acoesFiscaisEncontradas.isEmpty()) {

            if(getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
                acoesFiscaisEncontradas = acoesFiscaisEncontradas.stream()
                        .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAtividade)
                                .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal)).collect(Collectors.toList());
            } else if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.AUDITOR_FISCAL) {
                acoesFiscaisEncontradas = acoesFiscaisEncontradas.stream()
                        .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAuditorResponsavel)
                                .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal)).collect(Collectors.toList());
            }

            // Writes the sheet into memory, then wraps the bytes in a new input stream; closing
            // the byte buffer does not discard them.
            try (ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
                ExcelAcaoFiscalLancamento.generate(getNomeRelatorio(), acoesFiscaisEncontradas, fos, getFiltro().getDescricaoFiltro(), getFiltro().getAgruparImpressao());
                return new ByteArrayInputStream(fos.toByteArray());
            } catch (Exception ex) {
                LogUtils.generate(ex);
                // A writing failure is only logged, and the null that follows makes the base class
                // show its no-results message.
                return null;
            }
        }
        return null;
    }

    @Override
    public String getNomeRelatorio() {
        // The bundle label gives both formats their title and file name.
        return BundleUtils.messageBundle("label.relatorioAcaoFiscalLancamento");
    }
}
