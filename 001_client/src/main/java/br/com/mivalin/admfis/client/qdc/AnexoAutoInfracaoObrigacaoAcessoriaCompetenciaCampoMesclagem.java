/*
 * Builds the ancillary-obligation annex table of an infraction notice, with one row per competence
 * taken from the AndamentoEntity. geraTabelaAnexo adds a bold, shaded header row and then one
 * detail row per AndamentoCompetencia, in the order the entity's list returns them. Both row
 * builders emit the same 8 columns in the same order. Unlike the estimate annex, no sorting is
 * done and no totals row is added.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.andamento.AndamentoCompetencia;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.util.ConstantsAdmfis;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.NumberUtils;

public class AnexoAutoInfracaoObrigacaoAcessoriaCompetenciaCampoMesclagem implements IAnexoAutoInfracao {

    /**
     * Used for all 8 columns, giving a table 8 * 90 = 720 units wide.
     */
    private static final int COLUMN_WIDTH = 90;
    /**
     * Public, unlike the width, so it is visible outside the class. Both rows use it.
     */
    public static final int FONT_SIZE = 9;

    private final AndamentoEntity andamento;

    public AnexoAutoInfracaoObrigacaoAcessoriaCompetenciaCampoMesclagem(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    /**
     * The list is iterated as returned, with no sort or filter. An empty list yields a table with
     * only the header row.
     */
    @Override
    public TableAspose geraTabelaAnexo() {

        final TableAspose tabela = new TableAspose();

        tabela.addLine(geraCabecalhoTabela());

        for (AndamentoCompetencia andamentoCompetencia : andamento.getListaCompetenciasObrigacaoAcessoria()) {
            tabela.addLine(geraLinhaDetalhe(andamentoCompetencia));
        }

        return tabela;
    }

    /**
     * Cabeçalho da tabela do anexo por competência
     *
     * @return o cabeçalho da tabela
     */
    private LineAspose geraCabecalhoTabela() {

        // The header line is created with height 10 and height rule 2. The next statement sets the
        // height again, to 20.
        final LineAspose cabecalho = LineAspose.createLineHeader().withHeight(10).withHeightRule(2);

        // This call comes after the height of 10 was set, so 20 is the height set last on the
        // header.
        cabecalho.withHeight(20);

        // The label joins the "label.competencia" text, then " (", the "label.mesAno" text and ")
        // ", so it ends with a trailing space. The inner concat calls nest, but the result is the
        // same left-to-right joining.
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.competencia")
                .concat(" ("
                        .concat(BundleUtils.messageBundle("label.mesAno")
                                .concat(") ")))).withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentCenter().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withBold());

        // Each header cell after the first repeats the same styling, and each one's position must
        // match a detail column of geraLinhaDetalhe.
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.dataTableAcessoriaValorServico"))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentCenter().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withBold());

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.dataTableAcessoriaDeducao"))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentCenter().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withBold());

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.dataTableAcessoriaBaseCalculo"))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentCenter().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withBold());

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.dataTableAcessoriaBaseCalculoAtualizado"))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentCenter().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withBold());

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.dataTableAcessoriaPercentualInfracao"))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentCenter().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withBold());

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.dataTableAcessoriaMultaInfracao"))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentCenter().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withBold());

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.dataTableAcessoriaMultaInfracaoConsiderada"))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentCenter().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withBold());

        return cabecalho;
    }

    /**
     * Método que gera as colunas do conteúdo do quadro
     *
     * @param andamentoCompetencia andamentoCompetencia
     * @return Linha da tabela
     */
    private LineAspose geraLinhaDetalhe(AndamentoCompetencia andamentoCompetencia) {
        // Detail rows use height 10 with height rule 1, while the header uses rule 2. Their cells
        // also lack the header's background colour and bold.
        final LineAspose linha = LineAspose.createLineDetail().withHeight(10).withHeightRule(1);

        // The competence is formatted as month/year by DateUtils.formatMMyyyy and left-aligned.
        // Every later cell is right-aligned.
        linha.addColumn(new ColumnAspose().withValue(DateUtils.formatMMyyyy(andamentoCompetencia.getCompetencia()))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentLeft());

        // Each amount goes through NumberUtils.formatMoney before it becomes the cell value, so
        // cells get formatted text rather than raw numbers.
        linha.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamentoCompetencia.getValorServico()))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentRight());

        linha.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamentoCompetencia.getValorDeducao()))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentRight());

        linha.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamentoCompetencia.getValorBaseCalculo()))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentRight());

        linha.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamentoCompetencia.getValorBaseCalculoAtualizado()))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentRight());

        linha.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamentoCompetencia.getPercentualInfracao()))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentRight());

        linha.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamentoCompetencia.getValorMultaInfracao()))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentRight());

        // Last column, matching "label.dataTableAcessoriaMultaInfracaoConsiderada" in the header.
        // A column added to either method must be added to the other at the same position.
        linha.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(andamentoCompetencia.getValorMultaInfracaoConsiderada()))
                .withWidth(COLUMN_WIDTH).withFontSize(FONT_SIZE).withBorder().withAlignmentRight());

        return linha;
    }
}
