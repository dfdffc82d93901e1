/*
 * Builds a header line and one detail line for a penalty increased by repetition. The columns are
 * the device's short description, the base fine, the repetition count, the increase percentage and
 * the applied fine. The repetition count is quantidadeInfracao minus one, and the percentage is
 * the AI percentage multiplied by that count. Column widths 210, 70, 60, 60 and 70 are repeated
 * literally in both lines and must be changed in pairs.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

public class TabelaAsposeDetalheAutoInfracaoAcrescimoDezPorcentoRepeticao {

    private static final int TAMANHO_FONTE = 9;

    /**
     * Assigned only in the constructor and read only by the table method.
     */
    private AndamentoEntity andamento;

    TabelaAsposeDetalheAutoInfracaoAcrescimoDezPorcentoRepeticao(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    TableAspose geraTabelaDetalheAutoInfracaoAcrescimoDezPorcentoRepeticao() {
        TableAspose tableAspose = new TableAspose();

        LineAspose cabecalho = LineAspose.createLineHeader();
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.descricaoResumidaInfracao")).withBold().withWidth(210).withFontSize(TAMANHO_FONTE).withBorder());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorMulta")).withWidth(70).withBold().withFontSize(TAMANHO_FONTE).withBorder());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.quantidadeRepeticoesInfracao")).withBold().withWidth(60).withFontSize(TAMANHO_FONTE).withBorder());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.percentualAcrescimoValorMulta")).withBold().withWidth(60).withFontSize(TAMANHO_FONTE).withBorder());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorMultaAplicada")).withBold().withWidth(70).withFontSize(TAMANHO_FONTE).withBorder());

        tableAspose.addLine(cabecalho);

        LineAspose lineAspose = LineAspose.createLineDetail();

        lineAspose.addColumn(new ColumnAspose().withValue(andamento.getDispositivoPenalidade().getDescricaoResumida()).withWidth(210).withFontSize(TAMANHO_FONTE).withBorder());
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getValorBaseCalculo())).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
        // The first occurrence is not counted as a repetition, so a quantity of 3 shows 2 and a
        // quantity of 1 shows 0. The int is passed to withValue unformatted. A null quantity
        // throws a NullPointerException on intValue.
        lineAspose.addColumn(new ColumnAspose().withValue(andamento.getQuantidadeInfracao().intValue() - 1).withWidth(60).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
        // The percentage is scaled by the same count as the previous column. For example, a device
        // percentage of 0.1 with quantity 4 gives 0.1 × 3 = 0.3, which is then passed to
        // formatPercent.
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatPercent(andamento.getDispositivoPenalidade().getPercentualInfracaoAi().doubleValue() * (andamento.getQuantidadeInfracao().intValue() - 1))).withFontSize(TAMANHO_FONTE).withWidth(60).withBorder().withAlignmentRight());
        // The applied fine comes straight from getTotal. It is not recomputed from the base value
        // and percentage shown beside it.
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getTotal())).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());

        tableAspose.addLine(lineAspose);
        return tableAspose;
    }

}
