/*
 * Builds a two-row bordered table for one andamento: a bold header row with four labels, then one
 * detail row showing the penalty's short description, the accessory fine amount, the number of
 * infractions and the applied fine. Header column i and detail column i share the same width (280,
 * 70, 60, 70), so each label sits above its value. The constructor only stores the entity; nothing
 * is read from it until the table is generated.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

public class TabelaAsposeDetalheAutoInfracaoValorMinimoNumeroInfracoes {

    /**
     * Font size shared by every header and detail cell, so both rows render at the same size.
     */
    private static final int TAMANHO_FONTE = 9;
    /**
     * Source of every detail value; it is read again on each call to the generating method, so the
     * table reflects the entity's state at that moment.
     */
    private AndamentoEntity andamento;

    TabelaAsposeDetalheAutoInfracaoValorMinimoNumeroInfracoes(final AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    /**
     * Each call builds a new table, adding the header line before the detail line, and that order
     * of addLine calls gives the row order. Changing a width in one row without the other
     * misaligns that column.
     */
    TableAspose geraTabelaDetalheAutoInfracaoValorMinimoNumeroInfracoes() {
        final TableAspose tableAspose = new TableAspose();
        LineAspose cabecalho = LineAspose.createLineHeader();
        cabecalho.addColumn(new ColumnAspose()
                .withValue(BundleUtils.messageBundle("label.descricaoResumidaInfracao"))
                .withWidth(280)
                .withBold()
                .withFontSize(TAMANHO_FONTE)
                .withBorder());
        cabecalho.addColumn(new ColumnAspose()
                .withValue(BundleUtils.messageBundle("label.valorMulta"))
                .withWidth(70)
                .withBold()
                .withFontSize(TAMANHO_FONTE)
                .withBorder());
        cabecalho.addColumn(new ColumnAspose()
                .withValue(BundleUtils.messageBundle("label.quantidadeOcorrenciasInfracao"))
                .withWidth(60)
                .withBold()
                .withFontSize(TAMANHO_FONTE)
                .withBorder());
        cabecalho.addColumn(new ColumnAspose()
                .withValue(BundleUtils.messageBundle("label.valorMultaAplicada"))
                .withBold()
                .withWidth(70)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());
        tableAspose.addLine(cabecalho);

        // The description call goes through getDispositivoPenalidade(), so a null penalty device
        // makes table generation fail with a NullPointerException.
        LineAspose lineAspose = LineAspose.createLineDetail();
        lineAspose.addColumn(new ColumnAspose()
                .withValue(andamento.getDispositivoPenalidade().getDescricaoResumida())
                .withWidth(280)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());
        // Amount and count cells are right-aligned; the description cell is given no alignment
        // here.
        lineAspose.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(andamento.getValorInfracaoMultaAcessoria()))
                .withWidth(70)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withAlignmentRight());
        // The infraction count is passed as is, not through formatMoney like the two amount
        // columns.
        lineAspose.addColumn(new ColumnAspose()
                .withValue(andamento.getQuantidadeInfracao())
                .withWidth(60)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withAlignmentRight());
        // The applied fine is read from the entity as stored; it is not computed here from the
        // amount and the count.
        lineAspose.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(andamento.getValorMultaAcessoriaTipoMoeda()))
                .withWidth(70)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withAlignmentRight());
        tableAspose.addLine(lineAspose);
        return tableAspose;
    }

}
