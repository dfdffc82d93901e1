/*
 * Builds a six-column table for one andamento. For three payment-deadline discount tiers it shows
 * the discount percent, amount due, late interest, reduced penalty and resulting total. The amount
 * due and the interest repeat unchanged on each row, and only the penalty and the total vary with
 * the percentage. Each tier removes percentual percent of getTotalInfracao() from both the penalty
 * and the overall total. Unlike the ancillary-obligation discount table, the percentage here is
 * the share removed, not the share kept.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.util.ConstantsAdmfis;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;

/***
 * Descrição dos descontos e infrações.
 */

public class TabelaAsposeDescontoAutoInfracaoObrigacaoPrincipalDetalhe {

    /**
     * The widths add up to 195 + 5 × 60 = 495, the same row width as the ancillary-obligation
     * tables.
     */
    public static final int TAMANHO_COLUNA_VALORES = 60;
    public static final int TAMANHO_FONTE = 10;
    public static final int TAMANHO_COLUNA_DESCRICAO = 195;

    private final AndamentoEntity andamento;

    TabelaAsposeDescontoAutoInfracaoObrigacaoPrincipalDetalhe(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    TableAspose geraTabelaDetalheAutoInfracao() {
        TableAspose tableAspose = new TableAspose();
        adicionaCabecalho(tableAspose);
        // The call order sets the row order, and the percentages reuse the same
        // message.linhaDescontoNPorcento keys as the ancillary table.
        adicionaLinhaDesconto(tableAspose, 50);
        adicionaLinhaDesconto(tableAspose, 25);
        adicionaLinhaDesconto(tableAspose, 15);
        return tableAspose;
    }

    /**
     * The header labels must stay in the same order as the five columns that adicionaLinhaDesconto
     * adds after the description.
     */
    private static void adicionaCabecalho(TableAspose tableAspose) {
        LineAspose cabecalho = LineAspose.createLineHeader();

        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue(BundleUtils.messageBundle("label.prazoPagamentoDesconto"))
                .withWidth(TAMANHO_COLUNA_DESCRICAO)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));


        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue(BundleUtils.messageBundle("label.descontoMultaPunitiva"))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));


        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue(BundleUtils.messageBundle("label.issqnDevido"))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));


        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue(BundleUtils.messageBundle("label.jurosMora"))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));


        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue(BundleUtils.messageBundle("label.punitivaReducao"))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));

        cabecalho.addColumn(new ColumnAspose()
                .withBold()
                .withValue(BundleUtils.messageBundle("label.total"))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));

        tableAspose.addLine(cabecalho);
    }

    /**
     * Builds one detail row; getTotalInfracao(), getTotal(), getSomaValoresDevido() and
     * getTotalJuros() must all return non-null values.
     */
    private void adicionaLinhaDesconto(TableAspose tableAspose, int percentual) {


        LineAspose lineAsposeDesconto = LineAspose.createLineDetail();

        lineAsposeDesconto.addColumn(new ColumnAspose()
                .withValue(BundleUtils.messageBundle("message.linhaDesconto" + percentual + "Porcento"))
                .withWidth(TAMANHO_COLUNA_DESCRICAO)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        // Shows the discount percentage itself, formatted through formatMoney like the amounts.
        lineAsposeDesconto.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(percentual))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        // The same on every tier, since the discount applies only to the penalty.
        lineAsposeDesconto.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(andamento.getSomaValoresDevido()))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        // The interest is likewise repeated unchanged across the three rows.
        lineAsposeDesconto.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(andamento.getTotalJuros()))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        // The discount amount: with a getTotalInfracao() of 400 at the 25 percent tier, 400 / 100
        // * 25 = 100. The division runs in double before it is converted to BigDecimal.
        BigDecimal valorInfracaoDesconto = BigDecimal
                .valueOf(andamento.getTotalInfracao().doubleValue() / 100 * percentual);
        // The penalty left after the discount; with the numbers above, 400 - 100 = 300.
        BigDecimal valorInfracaoDiferenca =
                andamento.getTotalInfracao().subtract(valorInfracaoDesconto);
        // Shows the reduced penalty, not the discount itself.
        lineAsposeDesconto.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(valorInfracaoDiferenca))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        // The same discount comes off the overall total, so a total of 1500 shows 1400 at 25
        // percent and 1300 at 50 percent.
        BigDecimal totalComDesconto =
                andamento.getTotal().subtract(valorInfracaoDesconto);

        lineAsposeDesconto.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(totalComDesconto))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        tableAspose.addLine(lineAsposeDesconto);
    }

}
