/*
 * Builds a bordered table for a tax-assessment annex from the professional-society value records
 * of one held progress entity: a header line, one detail line per record ordered by competence,
 * and a closing totals line. geraTabelaAnexo drives the flow, calling geraCabecalho once, then
 * geraConteudoQuadro and preencheConteudoLinhaTotalizadora for each record, which feed one shared
 * ValoresTotais accumulator that geraLinhaTotalizadora reads at the end. The multa mora column
 * depends on the constructor flag and the infraction column on andamento.isAi(). The three line
 * builders test both conditions at the same positions, so every line has 12, 13 or 14 columns.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorSociedadeProfissionalEntity;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;

import java.util.Comparator;
import java.util.stream.Collectors;

/**
 * Implements IAnexoAutoInfracao, so callers obtain the finished table only through
 * geraTabelaAnexo; each call builds a new table and a new set of totals.
 */
public class AnexoAutoInfracaoSociedadeProfissionalCampoMesclagem implements IAnexoAutoInfracao {

    /**
     * Font size applied to every cell in all three kinds of line, header and totals included.
     */
    private static final int TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL = 8;

    /**
     * Width applied to every column, so table width grows with the optional columns: 12 columns
     * give 720 width units and 14 give 840.
     */
    private static final int TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL = 60;
    /**
     * Supplies both the records to list and the isAi() result that decides the infraction column;
     * it is read again on every line, so it must give the same answer throughout one table build.
     */
    private final AndamentoEntity andamento;
    /**
     * Decides whether the multa mora column appears and whether that amount is summed; fixed for
     * the object's lifetime.
     */
    private final boolean isDeveMostrarColunaMultaMora;

    public AnexoAutoInfracaoSociedadeProfissionalCampoMesclagem(AndamentoEntity andamento, boolean isDeveMostrarColunaMultaMora) {
        this.andamento = andamento;
        this.isDeveMostrarColunaMultaMora = isDeveMostrarColunaMultaMora;
    }

    /**
     * Sorting a stream copy orders the rows by competence ascending without reordering the
     * entity's own list. A null competence would make the natural-order comparator throw
     * NullPointerException. An empty list still yields a two-line table, header plus totals, with
     * whatever starting values ValoresTotais holds.
     */
    @Override
    public TableAspose geraTabelaAnexo() {
        TableAspose tabela = new TableAspose();
        tabela.addLine(geraCabecalho());
        // One accumulator per call, so calling geraTabelaAnexo twice does not double the totals.
        ValoresTotais valoresTotais = new ValoresTotais();
        for (AndamentoValorSociedadeProfissionalEntity andamentoValorSociedadeProfissional :
                andamento.getListaAndamentoValorSociedadeProfissional()
                        .stream()
                        .sorted(Comparator.comparing(AndamentoValorSociedadeProfissionalEntity::getCompetencia))
                        .collect(Collectors.toList())) {
            // The detail line and the running sums come from the same record in the same pass, so
            // the totals always match the rows shown.
            tabela.addLine(geraConteudoQuadro(andamentoValorSociedadeProfissional));
            preencheConteudoLinhaTotalizadora(andamentoValorSociedadeProfissional, valoresTotais);
        }
        // Added after the loop so it reflects every record summed above.
        tabela.addLine(geraLinhaTotalizadora(valoresTotais));
        return tabela;
    }

    /**
     * Header cell order defines the column layout that geraConteudoQuadro and
     * geraLinhaTotalizadora must follow; adding, removing or reordering a column here needs the
     * same change in both.
     */
    private LineAspose geraCabecalho() {
        LineAspose cabecalho = LineAspose.createLineHeader();
        // Only the header gets an explicit height; detail and totals lines keep the LineAspose
        // default.
        cabecalho.withHeight(20);
        // Titles come from the message bundle by key, so the header text follows the bundle's
        // locale; every header cell is centered.
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.competencia")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.quantidadeMedio")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorUnitarioMedio")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.quantidadeSuperior")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorUnitarioSuperior")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorHistorico")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorPago")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorLancado")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorDevido")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorAtualizado")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.jurosMora")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        // Same flag test as in the detail and totals builders; this keeps the multa mora column at
        // position 12 on every line when present.
        if (isDeveMostrarColunaMultaMora) {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.multaMora")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        }
        // The infraction column follows multa mora when both appear, so it is column 12 or 13
        // depending on the flag.
        if (andamento.isAi()) {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.multaInfracao")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        }
        // Total devido is always the last column, whatever optional columns precede it.
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.totalDevido")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        return cabecalho;
    }

    /**
     * Fills cells in the exact header order. The first five come from the nested value object
     * returned by getValorSociedadeProfissional(), and the rest from the record itself.
     */
    private LineAspose geraConteudoQuadro(AndamentoValorSociedadeProfissionalEntity andamentoValorSociedadeProfissional) {
        LineAspose linha = LineAspose.createLineDetail();
        // Competence is shown through its formatted accessor and left-aligned, unlike the numeric
        // cells that follow.
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorSociedadeProfissional().getCompetenciaFormatado()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentLeft());
        // Quantity and unit-value columns, here through column 5, appear per row but are never
        // summed; the totals line leaves them blank.
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorSociedadeProfissional().getQuantidadeProfissionalMedio()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorSociedadeProfissional().getValorUnitarioProfissionalMedio()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorSociedadeProfissional().getQuantidadeProfissionalSuperior()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorSociedadeProfissional().getValorUnitarioProfissionalSuperior()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        // From here on each amount column has a matching running sum in
        // preencheConteudoLinhaTotalizadora.
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorHistorico()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorPago()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorLancado()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorDevido()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorAtualizado()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorJurosMora()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        // Must test the same flag as geraCabecalho, or this row would gain or lose a cell relative
        // to the header.
        if (isDeveMostrarColunaMultaMora) {
            linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorMultaMora()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        }
        // Mirrors the header condition so the infraction amount lands under its own title.
        if (andamento.isAi()) {
            linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorInfracao()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        }
        linha.addColumn(new ColumnAspose().withValue(andamentoValorSociedadeProfissional.getValorTotalDevido()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        return linha;
    }

    /**
     * Adds each shown amount of one record to the shared accumulator. The pairings are fixed:
     * valor devido goes to the "original" total, valor atualizado to the "principal" total and
     * valor lançado to the "lançado Siat" total.
     */
    private void preencheConteudoLinhaTotalizadora(AndamentoValorSociedadeProfissionalEntity andamentoValorSociedadeProfissional, ValoresTotais valores) {
        // Historical value feeds the total shown in column 6 of the totals line.
        valores.somaTotalValorTributoHistorico(andamentoValorSociedadeProfissional.getValorHistorico());
        valores.somaTotalValorTributoPago(andamentoValorSociedadeProfissional.getValorPago());
        valores.somaTotalValorTributoLancadoSiat(andamentoValorSociedadeProfissional.getValorLancado());
        valores.somaTotalValorOriginal(andamentoValorSociedadeProfissional.getValorDevido());
        valores.somaTotalValorPrincipal(andamentoValorSociedadeProfissional.getValorAtualizado());
        valores.somaTotalValorJuros(andamentoValorSociedadeProfissional.getValorJurosMora());
        // Multa mora is summed only when its column is displayed, so a hidden column never
        // contributes to any sum.
        if (isDeveMostrarColunaMultaMora) {
            valores.somaTotalValorMulta(andamentoValorSociedadeProfissional.getValorMultaMora());
        }
        // Likewise the infraction amount is accumulated only when isAi() is true.
        if (andamento.isAi()) {
            valores.somaTotalValorInfracao(andamentoValorSociedadeProfissional.getValorInfracao());
        }
        // Grand total of total devido, printed in the last column.
        valores.somaTotalValorTotal(andamentoValorSociedadeProfissional.getValorTotalDevido());
    }

    /**
     * Reads the totals gathered over all rows, so it must run after every record has passed
     * through preencheConteudoLinhaTotalizadora.
     */
    private LineAspose geraLinhaTotalizadora(ValoresTotais valores) {
        // Built with the header-line factory rather than the detail one, so the totals row uses
        // the header line type.
        LineAspose linhaTotalizadores = LineAspose.createLineHeader();
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.total")).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentCenter());
        // Four empty cells keep the sums aligned under the amount columns by filling the quantity
        // and unit-value positions, columns 2 to 5.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue("").withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue("").withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue("").withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue("").withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        // Amount totals follow the same order as the detail amounts: historical, paid, lançado,
        // devido, atualizado and juros.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoHistorico()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoPago()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoLancadoSiat()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorOriginal()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorPrincipal()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorJuros()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        // Same flag test as the header and detail lines; without it the totals row would be one
        // cell longer than the rest.
        if (isDeveMostrarColunaMultaMora) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorMulta()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        }
        if (andamento.isAi()) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorInfracao()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        }
        // Closes the row with the summed total devido, matching the last header column.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTotal()).withWidth(TAMANHO_COLUNA_SOCIEDADE_PROFISSIONAL).withFontSize(TAMANHO_FONTE_SOCIEDADE_PROFISSIONAL).withBorder().withAlignmentRight());
        return linhaTotalizadores;
    }
}
