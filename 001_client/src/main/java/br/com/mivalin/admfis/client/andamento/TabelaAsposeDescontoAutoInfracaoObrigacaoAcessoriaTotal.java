/*
 * Builds a four-column table for one andamento that shows its penalty percentage, the updated
 * minimum penalty and the applied total in a single detail row. A blank first column with no
 * border, in both rows, indents the three bordered value columns. Every value is read from the
 * andamento or its dispositivoPenalidade and is only formatted here. geraTabelaDetalheAutoInfracao
 * adds the header, then the row, and returns the table.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.util.ConstantsAdmfis;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

/***
 * Descrição do detalhe da infração
 */

public class TabelaAsposeDescontoAutoInfracaoObrigacaoAcessoriaTotal {

    /**
     * The widths add up to 195 + 3 × 100 = 495, the same row width as the discount detail table's
     * 295 + 2 × 100.
     */
    public static final int TAMANHO_COLUNA_VALORES = 100;
    public static final int TAMANHO_COLUNA_DESCRICAO = 195;
    public static final int TAMANHO_FONTE = 10;

    private final AndamentoEntity andamento;


    TabelaAsposeDescontoAutoInfracaoObrigacaoAcessoriaTotal(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    TableAspose geraTabelaDetalheAutoInfracao() {
        TableAspose tableAspose = new TableAspose();
        adicionaCabecalho(tableAspose);
        adicionaLinha(tableAspose);
        return tableAspose;
    }

    private static void adicionaCabecalho(TableAspose tableAspose) {
        LineAspose cabecalho = LineAspose.createLineHeader();

        // An empty spacer with no border and no background, so the shaded labels start over the
        // value columns.
        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue("")
                .withWidth(TAMANHO_COLUNA_DESCRICAO)
                .withFontSize(TAMANHO_FONTE)
                .withoutBorder());

        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue(BundleUtils.messageBundle("label.multaPunitiva") + " %")
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));

        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue(BundleUtils.messageBundle("label.multaPunitivaMinima"))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));


        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue(BundleUtils.messageBundle("label.multaPunitivaAplicacada"))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));

        tableAspose.addLine(cabecalho);
    }

    private void adicionaLinha(TableAspose tableAspose) {
        LineAspose lineAspose = LineAspose.createLineDetail();

        // This matching spacer keeps each value under its label, so the header and detail rows
        // must have equal column counts and widths.
        lineAspose.addColumn(new ColumnAspose()
                .withValue("")
                .withWidth(TAMANHO_COLUNA_DESCRICAO)
                .withFontSize(TAMANHO_FONTE)
                .withoutBorder());

        // Reads the AI percentage directly, unlike IValores.getPercentualInfracao, which may pick
        // the TCD one. getDispositivoPenalidade() must be non-null.
        lineAspose.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(andamento.getDispositivoPenalidade().getPercentualInfracaoAi().doubleValue()))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        // The minimum is taken from the provision as it is, and this class does not compare it
        // with the total.
        lineAspose.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(andamento.getDispositivoPenalidade().getValorMinimoAtualizado()))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        // getTotal() is shown as the applied penalty; the ancillary discount detail table derives
        // its reduced amounts from this same total.
        lineAspose.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(andamento.getTotal().doubleValue()))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        tableAspose.addLine(lineAspose);
    }

}
