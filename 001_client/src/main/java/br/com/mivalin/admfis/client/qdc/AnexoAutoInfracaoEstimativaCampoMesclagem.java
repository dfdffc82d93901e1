/*
 * Builds the estimate annex table of an infraction notice from an AndamentoEntity's estimate
 * entries. geraTabelaAnexo adds one header row, one detail row per entry in competence order, and
 * a closing totals row. While the detail rows are written, a ValoresTotais instance collects the
 * sums for that totals row. The isDeveMostrarColunaMultaMora flag is read separately by the
 * header, detail, accumulation and totals steps, so all three rows always have the same column
 * count: 9 when it is true and 8 when false.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorEstimativaEntity;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;

import java.util.Comparator;
import java.util.stream.Collectors;

public class AnexoAutoInfracaoEstimativaCampoMesclagem implements IAnexoAutoInfracao {

    /**
     * Shared by every cell of every row, so the table is 86 * 9 = 774 units wide with the
     * late-payment fine column and 86 * 8 = 688 without it.
     */
    private static final int TAMANHO_FONTE_ESTIMATIVA = 9;
    private static final int TAMANHO_COLUNA_ESTIMATIVA = 86;

    private final AndamentoEntity andamento;
    /**
     * Fixed at construction. It decides whether the late-payment fine appears as a column and
     * whether it is summed, so one instance never mixes 8- and 9-column rows.
     */
    private final boolean isDeveMostrarColunaMultaMora;

    public AnexoAutoInfracaoEstimativaCampoMesclagem(AndamentoEntity andamento, boolean isDeveMostrarColunaMultaMora) {
        this.andamento = andamento;
        this.isDeveMostrarColunaMultaMora = isDeveMostrarColunaMultaMora;
    }

    /**
     * Row order is fixed: header first, then details, then totals. The totals row is built only
     * after the loop, because ValoresTotais is filled while the detail rows are written.
     */
    @Override
    public TableAspose geraTabelaAnexo() {
        final TableAspose tabela = new TableAspose();
        tabela.addLine(geraCabecalho());

        ValoresTotais valoresTotais = new ValoresTotais();

        // The entries are sorted on a new stream-collected list, so the entity's own list keeps
        // its order. Comparator.comparing uses the natural order of getCompetencia(), and a null
        // competence throws NullPointerException during the sort. With an empty list the table has
        // only the header and totals rows.
        for (AndamentoValorEstimativaEntity andamentoValorEstimativa : andamento.getListaAndamentoValorEstimativa().stream().sorted(Comparator.comparing(e -> e.getCompetencia())).collect(Collectors.toList())) {
            tabela.addLine(geraConteudoQuadro(andamentoValorEstimativa));
            // Runs once per detail row, so each entry shown is summed exactly once into the shared
            // totals.
            preencheConteudoLinhaTotalizadora(andamentoValorEstimativa, valoresTotais);
        }
        tabela.addLine(geraLinhaTotalizadora(valoresTotais));
        return tabela;
    }

    /**
     * The column order here sets the order that geraConteudoQuadro and geraLinhaTotalizadora must
     * follow cell by cell. A column added or moved here has to be matched in both of them.
     */
    private LineAspose geraCabecalho() {
        final LineAspose cabecalho = LineAspose.createLineHeader();
        cabecalho.withHeight(20);

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.competencia")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorHistorico")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorPago")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorLancado")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorDevido")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorAtualizado")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.jurosMora")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());

        // The optional column sits between late-payment interest and total due. The same check
        // appears in the detail, accumulation and totals methods.
        if (isDeveMostrarColunaMultaMora){
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.multaMora")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());
        }

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.totalDevido")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());

        return cabecalho;
    }

    /**
     * Writes the entry's values in the header's order, with the competence left-aligned and every
     * amount right-aligned.
     */
    private LineAspose geraConteudoQuadro(AndamentoValorEstimativaEntity andamentoValorEstimativa) {
        final LineAspose linha = LineAspose.createLineDetail();

        // The text shown comes from the nested valorEstimativa, while the sort in geraTabelaAnexo
        // uses the entry's own getCompetencia(). Changing either one can make the visible order
        // differ from the printed labels.
        linha.addColumn(new ColumnAspose().withValue(andamentoValorEstimativa.getValorEstimativa().getCompetenciaFormatado()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentLeft());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorEstimativa.getValorHistorico()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorEstimativa.getValorPago()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorEstimativa.getValorLancado()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorEstimativa.getValorDevido()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorEstimativa.getValorAtualizado()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorEstimativa.getValorJurosMora()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());

        if (isDeveMostrarColunaMultaMora){
            linha.addColumn(new ColumnAspose().withValue(andamentoValorEstimativa.getValorMultaMora()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        }

        linha.addColumn(new ColumnAspose().withValue(andamentoValorEstimativa.getValorTotalDevido()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());

        return linha;
    }

    /**
     * Each sum is paired with a column by position: historic with tributo histórico, lançado with
     * lançado SIAT, devido with valor original, atualizado with valor principal. These pairings
     * must stay in step with geraLinhaTotalizadora.
     */
    private void preencheConteudoLinhaTotalizadora(AndamentoValorEstimativaEntity andamentoValorEstimativa, ValoresTotais valores){
        valores.somaTotalValorTributoHistorico(andamentoValorEstimativa.getValorHistorico());
        valores.somaTotalValorTributoPago(andamentoValorEstimativa.getValorPago());
        valores.somaTotalValorTributoLancadoSiat(andamentoValorEstimativa.getValorLancado());
        valores.somaTotalValorOriginal(andamentoValorEstimativa.getValorDevido());
        valores.somaTotalValorPrincipal(andamentoValorEstimativa.getValorAtualizado());
        valores.somaTotalValorJuros(andamentoValorEstimativa.getValorJurosMora());
        // When the column is hidden the fine is never summed, so the fine total stays at whatever
        // ValoresTotais starts with.
        if (isDeveMostrarColunaMultaMora) {
            valores.somaTotalValorMulta(andamentoValorEstimativa.getValorMultaMora());
        }
        valores.somaTotalValorTotal(andamentoValorEstimativa.getValorTotalDevido());
    }

    /**
     * Reads the totals in the same column order as the header. It is built with createLineHeader,
     * the same factory as the header row, not with the detail factory.
     */
    private LineAspose geraLinhaTotalizadora(ValoresTotais valores) {
        LineAspose linhaTotalizadores = LineAspose.createLineHeader();

        // The first cell holds the "total" label in place of a competence, which keeps the amounts
        // below their matching header columns.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.total")).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentCenter());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoHistorico()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoPago()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoLancadoSiat()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorOriginal()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorPrincipal()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorJuros()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());

        if (isDeveMostrarColunaMultaMora) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorMulta()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());
        }

        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTotal()).withWidth(TAMANHO_COLUNA_ESTIMATIVA).withFontSize(TAMANHO_FONTE_ESTIMATIVA).withBorder().withAlignmentRight());

        return linhaTotalizadores;
    }

}
