/*
 * Builds a header line and one detail line with two bordered columns, the device's short
 * description (width 380) and the applied fine (width 100), in font size 9.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

public class TabelaAsposeDetalheAutoInfracaoValorFixo {

    private static final int TAMANHO_FONTE = 9;

    /**
     * Assigned only in the constructor and read only by geraTabelaDetalheAutoInfracaoValorFixo.
     */
    private AndamentoEntity andamento;

    TabelaAsposeDetalheAutoInfracaoValorFixo(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    TableAspose geraTabelaDetalheAutoInfracaoValorFixo() {
        TableAspose tableAspose = new TableAspose();

        LineAspose cabecalho = LineAspose.createLineHeader();
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.descricaoResumidaInfracao")).withWidth(380).withBold().withFontSize(TAMANHO_FONTE).withBorder());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorMultaAplicada")).withWidth(100).withBold().withFontSize(TAMANHO_FONTE).withBorder());

        tableAspose.addLine(cabecalho);

        LineAspose lineAspose = LineAspose.createLineDetail();

        lineAspose.addColumn(new ColumnAspose().withValue(andamento.getDispositivoPenalidade().getDescricaoResumida()).withWidth(380).withFontSize(TAMANHO_FONTE).withBorder());
        // Unlike the other detail tables, this fine comes from getValorMultaAcessoriaTipoMoeda
        // rather than getTotal.
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getValorMultaAcessoriaTipoMoeda())).withWidth(100).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());

        tableAspose.addLine(lineAspose);
        return tableAspose;
    }

}
