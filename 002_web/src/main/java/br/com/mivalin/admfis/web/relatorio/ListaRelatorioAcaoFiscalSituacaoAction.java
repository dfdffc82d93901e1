/*
 * Builds the fiscal-action report by situation, as PDF or Excel, from the inherited filter's
 * search. Both outputs take the service-order entities from executaBusca and turn them into
 * situation beans through OrdemServicoService. They then sort the beans to match the chosen print
 * grouping: by activity or by responsible auditor, then by action number. The PDF path fills the
 * DsfReportBuilder from geraConteudoBasicoRelatorio with columns, an optional group band and a
 * per-auditor summary parameter. The Excel path hands the sorted beans to ExcelAcaoFiscalSituacao,
 * and either path returns null when the search yields no beans.
 */
package br.com.mivalin.admfis.web.relatorio;

import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalBaseBean;
import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalSituacaoBean;
import br.com.mivalin.admfis.client.type.AgrupamentoImpressaoType;
import br.com.mivalin.core.report.DsfReportBuilder;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.report.ReportGroupBuilder;
import br.com.jarch.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Collectors;

import static ar.com.fdvs.dj.domain.DJCalculation.COUNT;
import static ar.com.fdvs.dj.domain.DJCalculation.SYSTEM;
import static br.com.jarch.core.util.BundleUtils.messageBundle;

@JArchViewScoped
public class ListaRelatorioAcaoFiscalSituacaoAction extends ListaRelatorioAcaoFiscalBaseAction {

    @Override
    public DsfReportBuilder geraConteudoRelatorioPdf() {
        // The search runs anew on every call, so the PDF and Excel outputs each query with the
        // filter as it stands at that moment.
        Collection<OrdemServicoEntity> listaOrdemServico = executaBusca();
        // The flag is true only for the ATIVIDADE_CNAE grouping, so the service learns whether the
        // beans will be grouped by activity.
        Collection<RelatorioAcaoFiscalSituacaoBean> acoesFiscaisEncontradas = OrdemServicoService
                .getInstance().geraListaRelatorioAcaoFiscalSituacaoBean(listaOrdemServico,
                        getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE);
        if (!acoesFiscaisEncontradas.isEmpty()) {
            DsfReportBuilder dsfReportBuilder = geraConteudoBasicoRelatorio();
            // Rows must be sorted before withListData, because a report group band starts a new
            // group whenever the group field changes. Unsorted rows would split one activity or
            // auditor into several groups. Comparator.comparing throws NullPointerException if any
            // bean has a null activity or auditor. With no grouping, the service's own order is
            // kept.
            if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
                acoesFiscaisEncontradas = acoesFiscaisEncontradas.stream()
                        .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAtividade)
                                .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal))
                        .collect(Collectors.toList());
            } else if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.AUDITOR_FISCAL) {
                acoesFiscaisEncontradas = acoesFiscaisEncontradas.stream()
                        .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAuditorResponsavel)
                                .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal))
                        .collect(Collectors.toList());
            }
            dsfReportBuilder.withListData(acoesFiscaisEncontradas);
            // The activity column exists only under the ATIVIDADE_CNAE grouping. The later lookup
            // of the "atividade" column therefore runs only in that same branch.
            if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
                dsfReportBuilder.addField(messageBundle("label.atividade"), "atividade", 80, String.class, false);
            }
            // Property names such as "numeroAcaoFiscal" must match bean getters and the names used
            // in the footer variables below, or the group setup finds no matching column.
            dsfReportBuilder.addField(messageBundle("label.acaoFiscal"), "numeroAcaoFiscal", 80, String.class, false)
                    .addField(messageBundle("label.tipoProcedimento"), "descricaoTipoProcedimento", 80, String.class, true)
                    .addField(messageBundle("label.situacaoAcaoFiscal"), "situacaoAcaoFiscal", 80, String.class, true)
                    .addField(messageBundle("label.dataAbertura"), "dataAbertura", 80, String.class, true)
                    .addField(messageBundle("label.inscricaoMunicipal"), "inscricaoMunicipal", 80, String.class, true)
                    .addField(messageBundle("label.razaoSocial"), "nomeRazaoSocial", 200, String.class, true)
                    .addField(messageBundle("label.auditoresResponsaveis"), "auditorResponsavel", 100, String.class, true);

            // One bold 8-point font is shared by both styles: the header style is left-aligned,
            // and the footer style is centred with a thin bottom border.
            Font font = new Font();
            font.setBold(true);
            font.setFontSize(8F);

            Style styleGroupHeader = new StyleBuilder(false).setFont(font).build();
            styleGroupHeader.setHorizontalAlign(HorizontalAlign.LEFT);

            Style styleGroupFooter = new StyleBuilder(false).setFont(font).build();
            styleGroupFooter.setHorizontalAlign(HorizontalAlign.CENTER);
            styleGroupFooter.setBorderBottom(Border.THIN());

            // Under the activity grouping, the activity column gets the group-header style and
            // becomes the group field. The COUNT footer variable sits on that column, so each
            // group's footer shows its row count. The other columns get SYSTEM footer variables
            // that share the footer style.
            if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
                // The cast assumes every column in the builder is a SimpleColumn; any other column
                // type would raise ClassCastException here.
                Optional columnAuditor = dsfReportBuilder.getColumns().stream()
                        .filter(f -> ((SimpleColumn) f).getColumnProperty().getProperty().equals("atividade"))
                        .findFirst();
                if (columnAuditor.isPresent()) {
                    ((SimpleColumn) columnAuditor.get()).setStyle(styleGroupHeader);
                }

                dsfReportBuilder.addGroup(
                        ReportGroupBuilder.createInstance(dsfReportBuilder.getReportBuilder(), "atividade")
                                .setDefaultFooterVariableStyle(styleGroupFooter)
                                .setGroupLayout(new GroupLayout(true, true, false, true, false))
                                .addFooterVariable("atividade", COUNT)
                                .addFooterVariable("numeroAcaoFiscal", SYSTEM)
                                .addFooterVariable("descricaoTipoProcedimento", SYSTEM)
                                .addFooterVariable("situacaoAcaoFiscal", SYSTEM)
                                .addFooterVariable("dataAbertura", SYSTEM)
                                .addFooterVariable("inscricaoMunicipal", SYSTEM)
                                .addFooterVariable("nomeRazaoSocial", SYSTEM)
                                .addFooterVariable("auditorResponsavel", SYSTEM)
                                .build());
            } else if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.AUDITOR_FISCAL) {
                // Mirrors the activity branch, but the group field is auditorResponsavel. It gets
                // no footer variable of its own, so the count goes on numeroAcaoFiscal instead.
                Optional columnAuditor = dsfReportBuilder.getColumns().stream()
                        .filter(f -> ((SimpleColumn) f).getColumnProperty().getProperty().equals("auditorResponsavel"))
                        .findFirst();
                if (columnAuditor.isPresent()) {
                    ((SimpleColumn) columnAuditor.get()).setStyle(styleGroupHeader);
                }

                dsfReportBuilder.addGroup(
                        ReportGroupBuilder.createInstance(dsfReportBuilder.getReportBuilder(), "auditorResponsavel")
                                .setDefaultFooterVariableStyle(styleGroupFooter)
                                .setGroupLayout(new GroupLayout(true, true, false, true, false))
                                .addFooterVariable("numeroAcaoFiscal", COUNT)
                                .addFooterVariable("descricaoTipoProcedimento", SYSTEM)
                                .addFooterVariable("situacaoAcaoFiscal", SYSTEM)
                                .addFooterVariable("dataAbertura", SYSTEM)
                                .addFooterVariable("inscricaoMunicipal", SYSTEM)
                                .addFooterVariable("nomeRazaoSocial", SYSTEM)
                                .build());
            }

            // Summary: number of fiscal actions per responsible auditor
            String textoFooter = acoesFiscaisEncontradas.stream()
                    .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAuditorResponsavel)
                            .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal))
                    .collect(Collectors.groupingBy(RelatorioAcaoFiscalBaseBean::getAuditorResponsavel, Collectors.counting()))
                    .entrySet().stream().map(item -> item.getKey() + ": " + item.getValue())
                    .collect(Collectors.joining(", "));

            // The summary is passed as the "descricaoResumo" report parameter, prefixed with the
            // "label.resumo" text and a colon.
            dsfReportBuilder.addParameter("descricaoResumo", messageBundle("label.resumo") + ": " + textoFooter);
            return dsfReportBuilder;
        }
        // No beans means no report: callers receive null instead of an empty builder.
        return null;
    }

    @Override
    public InputStream geraConteudoRelatorioExcel() {
        // Same search, conversion and sort as the PDF path; the grouping choice is also forwarded
        // to the Excel generator.
        Collection<OrdemServicoEntity> listaOrdemServico = executaBusca();
        Collection<RelatorioAcaoFiscalSituacaoBean> acoesFiscaisEncontradas = OrdemServicoService
                .getInstance().geraListaRelatorioAcaoFiscalSituacaoBean(listaOrdemServico,
                        getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE);
        if (!acoesFiscaisEncontradas.isEmpty()) {
            if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
                acoesFiscaisEncontradas = acoesFiscaisEncontradas.stream()
                        .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAtividade)
                                .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal))
                        .collect(Collectors.toList());
            } else if (getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.AUDITOR_FISCAL) {
                acoesFiscaisEncontradas = acoesFiscaisEncontradas.stream()
                        .sorted(Comparator.comparing(RelatorioAcaoFiscalBaseBean::getAuditorResponsavel)
                                .thenComparing(RelatorioAcaoFiscalBaseBean::getNumeroAcaoFiscal))
                        .collect(Collectors.toList());
            }
            // The workbook is written fully into memory and then wrapped as an input stream.
            // Closing a ByteArrayOutputStream has no effect, so the returned bytes stay valid.
            try (ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
                ExcelAcaoFiscalSituacao.generate(getNomeRelatorio(), acoesFiscaisEncontradas, fos,
                        getFiltro().getDescricaoFiltro(), getFiltro().getAgruparImpressao());
                return new ByteArrayInputStream(fos.toByteArray());
            } catch (Exception ex) {
                // Any failure while generating is logged and swallowed, so the method falls
                // through and returns null.
                LogUtils.generate(ex);
            }
        }
        return null;
    }

    @Override
    public String getNomeRelatorio() {
        return messageBundle("label.relatorioAcaoFiscalSituacao");
    }
}
