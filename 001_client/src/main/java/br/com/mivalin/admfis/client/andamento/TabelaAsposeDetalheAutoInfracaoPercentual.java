/*
 * Builds a header line and one detail line for a percentage-based penalty. The columns are the
 * device's short description, the base value, the fine percentage and the applied fine, with
 * widths 290, 70, 50 and 70 repeated in both lines. Which percentage is shown depends on the
 * andamento's papel de trabalho, while the applied fine is read from getTotal.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

public class TabelaAsposeDetalheAutoInfracaoPercentual {

    private static final int TAMANHO_FONTE = 9;

    /**
     * Assigned only in the constructor and read only by geraTabelaDetalheAutoInfracaoPercentual.
     */
    private AndamentoEntity andamento;

    TabelaAsposeDetalheAutoInfracaoPercentual(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    TableAspose geraTabelaDetalheAutoInfracaoPercentual() {
        TableAspose tableAspose = new TableAspose();

        LineAspose cabecalho = LineAspose.createLineHeader();
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.descricaoResumidaInfracao")).withWidth(290).withBold().withFontSize(TAMANHO_FONTE).withBorder());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorIssBaseCalculo")).withWidth(70).withBold().withFontSize(TAMANHO_FONTE).withBorder());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.%multa")).withWidth(50).withBold().withFontSize(TAMANHO_FONTE).withBorder());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorMultaAplicada")).withBold().withWidth(70).withFontSize(TAMANHO_FONTE).withBorder());

        tableAspose.addLine(cabecalho);

        LineAspose lineAspose = LineAspose.createLineDetail();

        lineAspose.addColumn(new ColumnAspose().withValue(andamento.getDispositivoPenalidade().getDescricaoResumida()).withWidth(290).withFontSize(TAMANHO_FONTE).withBorder());
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getValorBaseCalculo())).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
        // When the papel is TERMO_AUTO_INFRACAO, the AI percentage is shown; for any other value,
        // the TCD percentage is shown. Because equals is called on getPapelTrabalho(), a null
        // papel throws a NullPointerException.
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatPercent(andamento.getPapelTrabalho().equals(PapelTrabalhoType.TERMO_AUTO_INFRACAO) ? andamento.getDispositivoPenalidade().getPercentualInfracaoAi() : andamento.getDispositivoPenalidade().getPercentualInfracaoTcd())).withWidth(50).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
        // The fine is not derived from the two columns to its left. It is whatever getTotal
        // returns.
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getTotal())).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());

        tableAspose.addLine(lineAspose);
        return tableAspose;
    }

}
