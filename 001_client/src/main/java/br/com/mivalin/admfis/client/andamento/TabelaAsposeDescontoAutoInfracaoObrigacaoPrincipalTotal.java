/*
 * Builds a two-line summary table for one andamento: a bold header line and a single detail line,
 * both with six columns. geraTabelaDetalheAutoInfracao always adds the header before the values
 * line, so the header ends up on top. Each line opens with two empty, borderless spacer columns
 * that push the four bordered money columns to the right. Those four columns take their headings
 * from the bundle keys label.issqnDevido, label.jurosMora, label.multaPunitiva and label.total.
 * The public width and font constants are shared by both lines, so each value sits under its
 * heading.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.util.ConstantsAdmfis;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

public class TabelaAsposeDescontoAutoInfracaoObrigacaoPrincipalTotal {

    /**
     * Both lines use these constants, so a change moves header and detail together. The full width
     * is 195 plus five columns of 60, which is 495.
     */
    public static final int TAMANHO_COLUNA_VALORES = 60;
    public static final int TAMANHO_FONTE = 10;
    public static final int TAMANHO_COLUNA_DESCRICAO = 195;

    /**
     * Set once in the constructor and read only by adicionaLinha. Each call to
     * geraTabelaDetalheAutoInfracao reads the getters again, so the table shows the entity's
     * current values.
     */
    private final AndamentoEntity andamento;

    TabelaAsposeDescontoAutoInfracaoObrigacaoPrincipalTotal(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    /**
     * Returns a new table on every call and keeps no reference to it. Calling it twice gives two
     * independent tables.
     */
    TableAspose geraTabelaDetalheAutoInfracao() {
        TableAspose tableAspose = new TableAspose();
        adicionaCabecalho(tableAspose);
        adicionaLinha(tableAspose);
        return tableAspose;
    }

    /**
     * Static because the header reads no entity data. Only its labels come from the message
     * bundle.
     */
    private static void adicionaCabecalho(TableAspose tableAspose) {
        LineAspose cabecalho = LineAspose.createLineHeader();
        // The two spacer columns carry an empty value and no border or background. Their widths
        // must stay equal to the two spacers in adicionaLinha, or the money columns lose
        // alignment.
        cabecalho.addColumn(new ColumnAspose().withBold().withValue("").withWidth(TAMANHO_COLUNA_DESCRICAO).withFontSize(TAMANHO_FONTE).withoutBorder());
        cabecalho.addColumn(new ColumnAspose().withBold().withValue("").withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withoutBorder());
        cabecalho.addColumn(new ColumnAspose().withBold().withValue(BundleUtils.messageBundle("label.issqnDevido"))
                .withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        cabecalho.addColumn(new ColumnAspose().withBold().withValue(BundleUtils.messageBundle("label.jurosMora"))
                .withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        cabecalho.addColumn(new ColumnAspose().withBold().withValue(BundleUtils.messageBundle("label.multaPunitiva"))
                .withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        cabecalho.addColumn(new ColumnAspose().withBold().withValue(BundleUtils.messageBundle("label.total"))
                .withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        tableAspose.addLine(cabecalho);
    }

    /**
     * The columns must follow the header order: devido sum, juros, infração total, then the
     * overall total.
     */
    private void adicionaLinha(TableAspose tableAspose) {
        LineAspose linhaAspose = LineAspose.createLineDetail();
        linhaAspose.addColumn(new ColumnAspose().withValue("").withWidth(TAMANHO_COLUNA_DESCRICAO).withFontSize(TAMANHO_FONTE).withoutBorder());
        linhaAspose.addColumn(new ColumnAspose().withValue("").withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withoutBorder());
        linhaAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getSomaValoresDevido())).withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withBorder());
        linhaAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getTotalJuros())).withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withBorder());
        // Unlike its neighbours, this value is converted with doubleValue before formatting. If
        // getTotalInfracao returned null, the call would throw a NullPointerException.
        linhaAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getTotalInfracao().doubleValue())).withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withBorder());
        linhaAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamento.getTotal())).withAlignmentRight().withWidth(TAMANHO_COLUNA_VALORES).withFontSize(TAMANHO_FONTE).withBorder());
        tableAspose.addLine(linhaAspose);
    }

}
