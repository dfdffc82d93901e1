/*
 * Builds a three-column table for one andamento that lists three payment-deadline discount tiers
 * under a header row. Each detail row comes from a single percentage, which picks the row's bundle
 * text and sets how much of andamento.getTotal() remains. geraTabelaDetalheAutoInfracao adds the
 * header first, then the 50, 25 and 15 percent rows, and returns the finished table.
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
public class TabelaAsposeDescontoAutoInfracaoObrigacaoAcessoriaDetalhe {

    /**
     * The widths add up to 295 + 100 + 100 = 495 for a full row.
     */
    public static final int TAMANHO_COLUNA_VALORES = 100;
    public static final int TAMANHO_COLUNA_DESCRICAO = 295;
    public static final int TAMANHO_FONTE = 10;

    private final AndamentoEntity andamento;

    TabelaAsposeDescontoAutoInfracaoObrigacaoAcessoriaDetalhe(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    TableAspose geraTabelaDetalheAutoInfracao() {
        TableAspose tableAspose = new TableAspose();
        adicionaCabecalho(tableAspose);
        // The call order sets the row order, and each percentage needs a matching
        // message.linhaDescontoNPorcento bundle key.
        adicionaLinhaDesconto(tableAspose, 50);
        adicionaLinhaDesconto(tableAspose, 25);
        adicionaLinhaDesconto(tableAspose, 15);
        return tableAspose;
    }

    /**
     * The header labels must stay in the same order as the three columns that
     * adicionaLinhaDesconto adds.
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
                .withValue(BundleUtils.messageBundle("label.reducaoMultaPunitiva") + " %")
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
        tableAspose.addLine(cabecalho);
    }

    private void adicionaLinhaDesconto(TableAspose tableAspose, int percentual) {
        LineAspose lineAsposeDesconto = LineAspose.createLineDetail();

        lineAsposeDesconto.addColumn(new ColumnAspose()
                .withValue(BundleUtils.messageBundle("message.linhaDesconto" + percentual + "Porcento"))
                .withWidth(TAMANHO_COLUNA_DESCRICAO)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        lineAsposeDesconto.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(percentual))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        // Keeps (100 - percentual) percent of the total: a total of 1000 at the 25 percent tier
        // gives 1000 / 100 * 75 = 750, and at 50 percent it gives 500. The arithmetic runs in
        // double and is then wrapped as a BigDecimal.
        BigDecimal valorInfracaoDesconto = BigDecimal
                .valueOf(andamento.getTotal().doubleValue() / 100 * (100 - percentual));
        lineAsposeDesconto.addColumn(new ColumnAspose()
                .withValue(NumberUtils.formatMoney(valorInfracaoDesconto))
                .withAlignmentRight()
                .withWidth(TAMANHO_COLUNA_VALORES)
                .withFontSize(TAMANHO_FONTE)
                .withBorder());

        tableAspose.addLine(lineAsposeDesconto);
    }
}
