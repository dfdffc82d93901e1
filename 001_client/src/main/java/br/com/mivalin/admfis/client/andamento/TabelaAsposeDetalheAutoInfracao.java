/*
 * Builds a header line and one detail line for a single andamento, with four bordered columns of
 * width 120 in font size 9. The two middle columns depend on the penalty device. When it is of
 * type percentual or moeda-percentual, they show the base value and the AI percentage. Otherwise
 * they show the infraction count and the unit accessory fine. The same condition is tested once
 * for the header and once for the detail line, so labels and values stay paired. The last column
 * shows the total, with an asterisk when a limit flag is set.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

import java.time.format.DateTimeFormatter;

public class TabelaAsposeDetalheAutoInfracao {

    private static final int TAMANHO_FONTE = 9;
    /**
     * Assigned only in the constructor and read only by geraTabelaDetalheAutoInfracao.
     */
    private AndamentoEntity andamento;

    TabelaAsposeDetalheAutoInfracao(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    TableAspose geraTabelaDetalheAutoInfracao() {
        TableAspose tableAspose = new TableAspose();

        LineAspose cabecalho = LineAspose.createLineHeader();
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.mesAutuacao")).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder());
        if (andamento.getDispositivoPenalidade().isTipoPercentual() || andamento.getDispositivoPenalidade().isTipoMoedaPercentual()) {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorImposto")).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.percentual")).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder());
        } else {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.qtdInfracoes")).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorUnitarioInfracao")).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder());
        }

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorTotal")).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder());

        tableAspose.addLine(cabecalho);

        LineAspose lineAspose = LineAspose.createLineDetail();

        // The pattern prints a two-digit month, a slash and a four-digit year. The lavratura date
        // must be non-null, because format is called on it directly.
        lineAspose.addColumn(new ColumnAspose().withValue(andamento.getDataLavratura().format(DateTimeFormatter.ofPattern("MM/yyyy"))).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder());
        if (andamento.getDispositivoPenalidade().isTipoPercentual() || andamento.getDispositivoPenalidade().isTipoMoedaPercentual()) {
            lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getValorBaseCalculo())).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
            // Only the AI percentage is shown here. The TCD percentage is never consulted by this
            // table.
            lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatPercent(andamento.getDispositivoPenalidade().getPercentualInfracaoAi())).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
        } else {
            // This is the fixed-value branch: the infraction count is formatted as an integer and
            // the unit value as money.
            lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatInteger(andamento.getQuantidadeInfracao())).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
            lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getValorInfracaoMultaAcessoria())).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
        }
        // Nothing is appended when both isMinimoPermitido and isMaximoPermitido are false. If
        // either one is true, " *" follows the formatted total, so a total capped at the maximum
        // reads like "<amount> *".
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getTotal()) + (!andamento.isMinimoPermitido() && !andamento.isMaximoPermitido() ? "" : " *")).withWidth(120).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());

        tableAspose.addLine(lineAspose);
        return tableAspose;
    }

}
