/*
 * Builds the average-completion-time report for fiscal actions, as PDF or Excel, from the beans
 * OrdemServicoService derives from the current search. Both paths compute the same three figures
 * from those beans: total actions, total days spent, and the mean days per completed action. The
 * PDF path shows them in a grand-total legend. The Excel path passes them, along with the
 * completed-action count, to ExcelAcaoFiscalTempoMedioConclusao. Either path returns null when no
 * beans are found.
 */
package br.com.mivalin.admfis.web.relatorio;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalTempoMedioConclusaoBean;
import br.com.mivalin.core.report.DsfReportBuilder;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.stream.Collectors;

import static ar.com.fdvs.dj.domain.DJCalculation.SYSTEM;
import static br.com.jarch.core.util.BundleUtils.messageBundle;
import static br.com.jarch.core.util.BundleUtils.messageBundleParam;
import static br.com.jarch.util.NumberUtils.formatMoney;

@JArchViewScoped
public class ListaRelatorioAcaoFiscalTempoMedioConclusaoAction extends ListaRelatorioAcaoFiscalBaseAction {

    @Override
    public DsfReportBuilder geraConteudoRelatorioPdf() {
        Collection<RelatorioAcaoFiscalTempoMedioConclusaoBean> acoesFiscaisEncontradas = OrdemServicoService.getInstance()
                .geraListaRelatorioTempoMedioConclusaoBean(executaBusca());
        if (!acoesFiscaisEncontradas.isEmpty()) {
            DsfReportBuilder dsfReportBuilder = geraConteudoBasicoRelatorio();
            // tempoConclusaoAcaoFiscal is the only numeric column (Long). It also carries the
            // global footer variable added below.
            dsfReportBuilder.withListData(acoesFiscaisEncontradas)
                    .addField(messageBundle("label.acaoFiscal"), "numeroAcaoFiscal", 100, String.class, false)
                    .addField(messageBundle("label.tipoProcedimento"), "descricaoTipoProcedimento", 100, String.class, true)
                    .addField(messageBundle("label.situacaoAcaoFiscal"), "situacaoAcaoFiscal", 100, String.class, true)
                    .addField(messageBundle("label.dataAbertura"), "dataAbertura", 100, String.class, true)
                    .addField(messageBundle("label.inscricaoMunicipal"), "inscricaoMunicipal", 100, String.class, true)
                    .addField(messageBundle("label.auditoresResponsaveis"), "auditorResponsavel", 100, String.class, true)
                    .addField(messageBundle("label.recepcaoOs"), "dataRecepcaoAcaoFiscal", 100, String.class, true)
                    .addField(messageBundle("label.tiaf"), "dataCienciaTiaf", 100, String.class, true)
                    .addField(messageBundle("label.teaf"), "dataCienciaTeaf", 100, String.class, true)
                    .addField(messageBundle("label.tempoParaConclusaoAcaoFiscal"), "tempoConclusaoAcaoFiscal", 100, Long.class, true);

            int totalAcoesFiscais = calculaTotalAcoesFiscais(acoesFiscaisEncontradas);
            long totalDiasGastos = calculaTotalDiasGastos(acoesFiscaisEncontradas);
            // Only beans with a positive completion time count as completed. For times of 10, 20
            // and 0, this gives 2.
            int quantidadeAcoesConcluidas = acoesFiscaisEncontradas.stream()
                    .filter(a -> a.getTempoConclusaoAcaoFiscal() > 0)
                    .collect(Collectors.toList()).size();
            // The divisor is the completed count, not the total count. With times of 10, 20 and 0,
            // this gives 30 / 2 = 15.0 days.
            double tempoMedio = calculaTempoMedioConclusao(quantidadeAcoesConcluidas, totalDiasGastos);

            // The three legend parameters are prefixed with "#": total actions, total days and the
            // mean formatted by formatMoney. The global footer variable on the completion-time
            // column has an empty label.
            dsfReportBuilder.addGrandTotalLegend(messageBundleParam("label.linhaTotalizadoraRelatorioTempoMedio",
                            new String[]{"#" + totalAcoesFiscais, "#" + totalDiasGastos, "#" + formatMoney(tempoMedio)}))
                    .addGlobalFooterVariable("", "tempoConclusaoAcaoFiscal", SYSTEM);
            return dsfReportBuilder;
        }
        return null;
    }

    @Override
    public InputStream geraConteudoRelatorioExcel() {
        Collection<RelatorioAcaoFiscalTempoMedioConclusaoBean> acoesFiscaisEncontradas = OrdemServicoService.getInstance()
                .geraListaRelatorioTempoMedioConclusaoBean(executaBusca());
        if (!acoesFiscaisEncontradas.isEmpty()) {
            // The totals are computed inside the try block, so an exception while computing them
            // is logged like any generation failure, and null is returned.
            try (ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
                int totalAcoesFiscais = calculaTotalAcoesFiscais(acoesFiscaisEncontradas);
                long totalDiasGastos = calculaTotalDiasGastos(acoesFiscaisEncontradas);
                int quantidadeAcoesConcluidas = acoesFiscaisEncontradas.stream()
                        .filter(a -> a.getTempoConclusaoAcaoFiscal() > 0)
                        .collect(Collectors.toList()).size();
                double tempoMedio = calculaTempoMedioConclusao(quantidadeAcoesConcluidas, totalDiasGastos);
                ExcelAcaoFiscalTempoMedioConclusao.generate(getNomeRelatorio(), acoesFiscaisEncontradas, fos,
                        getFiltro().getDescricaoFiltro(), getFiltro().getAgruparImpressao(),
                        totalAcoesFiscais, totalDiasGastos, quantidadeAcoesConcluidas, tempoMedio);
                return new ByteArrayInputStream(fos.toByteArray());
            } catch (Exception ex) {
                // Errors are logged and not rethrown; the caller sees only a null stream.
                LogUtils.generate(ex);
            }
        }
        return null;
    }

    @Override
    public String getNomeRelatorio() {
        return messageBundle("label.relatorioAcaoFiscalTempoMedioConclusao");
    }

    private static int calculaTotalAcoesFiscais(Collection<RelatorioAcaoFiscalTempoMedioConclusaoBean> acoesFiscais) {
        return acoesFiscais.size();
    }

    /**
     * Sums every bean's completion time, including zeros. Zeros do not change the sum but are
     * excluded from the divisor used for the mean.
     */
    private static long calculaTotalDiasGastos(Collection<RelatorioAcaoFiscalTempoMedioConclusaoBean> acoesFiscais) {
        return acoesFiscais.stream()
                .mapToLong(RelatorioAcaoFiscalTempoMedioConclusaoBean::getTempoConclusaoAcaoFiscal)
                .sum();
    }

    /**
     * Multiplying by 1.0 forces floating-point division. With a zero count, the result is NaN when
     * the sum is 0 and Infinity when it is positive.
     */
    private static double calculaTempoMedioConclusao(int totalAcoesFiscais, long totalDiasGastos) {
        return totalDiasGastos * 1.0 / totalAcoesFiscais;
    }
}
