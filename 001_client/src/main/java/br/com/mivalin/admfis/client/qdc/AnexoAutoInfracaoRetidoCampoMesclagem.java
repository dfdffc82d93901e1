/*
 * Builds a report table of withheld amounts for one AndamentoEntity, in one block per competence.
 * geraTabelaAnexo first adds a header line. Then, for each competence in ascending order, it adds
 * the detail lines of that competence's activities and a total line for the competence. A grand
 * total line comes last. The optional columns depend on three conditions that stay fixed for the
 * object's lifetime: the constructor flag for the late-payment fine, the municipality check for
 * the updated value, and andamento.isAi() for the infraction fine. The header builder, the total
 * filler and the total line builder test these same conditions in the same order, so the total
 * cells line up with the header columns.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorRetidoEntity;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.stream.Collectors;

import static br.com.mivalin.admfis.client.util.ConstantsAdmfis.COR_COLUNA_HEADER;
import static br.com.mivalin.core.util.PrefeituraUtils.isMaceio;
import static br.com.mivalin.core.util.PrefeituraUtils.isSorocaba;
import static br.com.jarch.core.util.BundleUtils.messageBundle;

/**
 * Holds only the andamento and two column flags. Each call to geraTabelaAnexo builds a fresh table
 * and fresh accumulators, so calling it again does not carry over earlier totals.
 */
public class AnexoAutoInfracaoRetidoCampoMesclagem implements IAnexoAutoInfracao {

    /**
     * Font size used by every cell of the header, detail and total lines.
     */
    private static final int TAMANHO_FONTE_RETIDO = 7;
    /**
     * Width of every column except the first. The first column uses the literal 51 in all three
     * line builders, so those must be changed together.
     */
    private static final int TAMANHO_COLUNA_RETIDO = 65;

    /**
     * Decides whether the late-payment fine header and total cells are added, and also whether
     * that amount is summed into the totals.
     */
    private final boolean isDeveMostrarColunaMultaMora;
    private final AndamentoEntity andamento;
    /**
     * Controls the updated-value column and its summation, in the same way the fine flag does.
     */
    private final boolean isDeveMostrarColunaValorAtualizado;


    public AnexoAutoInfracaoRetidoCampoMesclagem(AndamentoEntity andamento, boolean isDeveMostrarColunaMultaMora) {
        this.andamento = andamento;
        this.isDeveMostrarColunaMultaMora = isDeveMostrarColunaMultaMora;
        // Evaluated once, here. It is false when isSorocaba() reports true, so Sorocaba tables
        // leave the updated-value column out of both the header and the totals.
        this.isDeveMostrarColunaValorAtualizado = !isSorocaba();
    }

    /**
     * Worked example: competences 01 and 02 with two and one activities yield the header, 2 detail
     * rows, the total for 01, 1 detail row, the total for 02 and the grand total, so 7 lines. With
     * an empty list, only the header and the grand total line are added.
     */
    @Override
    public TableAspose geraTabelaAnexo() {
        var tabela = new TableAspose();
        tabela.addLine(geraCabecalhoTabela());
        // Grand-total accumulator. It is fed once per competence and rendered only after the loop.
        var valoresTotais = new ValoresTotais();

        // Sorts a new list by competence in natural ascending order, leaving the entity's own list
        // unchanged. A null competence among two or more entries makes the sort throw
        // NullPointerException.
        for (var andamentoValorRetido : andamento.getListaAndamentoValorRetido().stream().sorted(Comparator.comparing(AndamentoValorRetidoEntity::getCompetencia))
                .collect(Collectors.toList())) {

            // Activities within one competence are ordered by AtividadeServicoRetidoComparator,
            // and each activity becomes one detail line.
            for (var valorRetidoAtividade : andamentoValorRetido.getValorRetido().getListaValorRetidoAtividade().stream()
                    .sorted(new AtividadeServicoRetidoComparator())
                    .collect(Collectors.toList())) {
                tabela.addLine(geraConteudoQuadro(valorRetidoAtividade));
            }

            // A fresh accumulator per competence keeps one competence's amounts out of the next
            // competence's total line. Setting the competence lets that line show the formatted
            // month instead of the total label.
            var valoresTotaisPorCompetencia = new ValoresTotais();
            valoresTotaisPorCompetencia.setCompetencia(andamentoValorRetido.getCompetencia());
            // The competence totals come from the competence entity's own amounts, not from adding
            // up the activity rows listed above them.
            preencheConteudoLinhaTotalizadora(valoresTotaisPorCompetencia, andamentoValorRetido);
            tabela.addLine(geraLinhaTotalCompetencia(valoresTotaisPorCompetencia));
            // The same amounts are fed into the grand accumulator after the competence line is
            // built, so the grand total covers every competence.
            preencheConteudoLinhaTotalizadora(valoresTotais, andamentoValorRetido);
        }

        // Built with isMostraCompetencia set to false, so its first cell carries the total label
        // rather than a competence.
        tabela.addLine(geraLinhaTotalFinal(valoresTotais));
        return tabela;
    }

    /**
     * Total line for one competence; its first cell shows the formatted competence.
     */
    private LineAspose geraLinhaTotalCompetencia(ValoresTotais valores) {
        return geraLinhaTotalizadora(valores, true);
    }

    /**
     * Grand total line; its first cell shows the label.total message.
     */
    private LineAspose geraLinhaTotalFinal(ValoresTotais valores) {
        return geraLinhaTotalizadora(valores, false);
    }

    /**
     * Header with a fixed height of 20. It always has ten columns, plus valor atualizado, multa
     * mora and multa infração when their conditions hold, giving 10 to 13 columns. For a Sorocaba
     * andamento without the fine flag and not isAi() it has 10; outside Sorocaba, with the flag
     * set and isAi() true, it has 13.
     */
    private LineAspose geraCabecalhoTabela() {
        var cabecalho = LineAspose.createLineHeader();
        cabecalho.withHeight(20);

        // The first column joins two bundle messages with a space and uses the narrower width of
        // 51.
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.mesAno").concat(" ").concat(messageBundle("label.cnaeItemLista")))
                .withWidth(51)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.totalNf"))
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.valorDeducao"))
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.valorServico"))
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.valorHistorico"))
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.valorPago"))
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.valorLancado"))
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.valorDevido"))
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());

        // Position matters: this optional column sits between valor devido and juros, which is
        // where geraLinhaTotalizadora inserts the updated-value total.
        if (isDeveMostrarColunaValorAtualizado) {
            cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.valorAtualizado"))
                    .withWidth(TAMANHO_COLUNA_RETIDO)
                    .withFontSize(TAMANHO_FONTE_RETIDO)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(COR_COLUNA_HEADER)
                    .withBold());
        }
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.jurosMora"))
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());
        // Late-payment fine column, placed after juros and shown only when the constructor flag is
        // set.
        if (isDeveMostrarColunaMultaMora) {
            cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.multaMora"))
                    .withWidth(TAMANHO_COLUNA_RETIDO)
                    .withFontSize(TAMANHO_FONTE_RETIDO)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(COR_COLUNA_HEADER)
                    .withBold());
        }
        // The infraction fine column appears only when andamento.isAi() is true; the same test
        // gates its sum and its total cell.
        if (andamento.isAi()) {
            cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.multaInfracao"))
                    .withWidth(TAMANHO_COLUNA_RETIDO)
                    .withFontSize(TAMANHO_FONTE_RETIDO)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(COR_COLUNA_HEADER)
                    .withBold());
        }
        // Total devido is always the last column.
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.totalDevido"))
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentCenter()
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold());
        return cabecalho;
    }

    /**
     * Detail line for one activity: its code in the narrow first column, followed by total da
     * nota, dedução, serviço and histórico.
     */
    private LineAspose geraConteudoQuadro(ValorRetidoAtividadeEntity valorRetidoAtividade) {
        var linha = LineAspose.createLineDetail();
        // The code is left-aligned, while the numeric cells after it are right-aligned.
        linha.addColumn(new ColumnAspose().withValue(valorRetidoAtividade.getCodigo())
                .withWidth(51)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentLeft());
        linha.addColumn(new ColumnAspose().withValue(valorRetidoAtividade.getTotalNota())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(valorRetidoAtividade.getValorDeducao())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentRight());
        linha.addColumn(new ColumnAspose().withValue(valorRetidoAtividade.getValorServico())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentRight());

        linha.addColumn(new ColumnAspose().withValue(valorRetidoAtividade.getValorHistorico())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBorder()
                .withAlignmentRight());

        return linha;
    }

    /**
     * Adds one competence's amounts into an accumulator. It is called with both the per-competence
     * and the grand accumulator, so both receive identical contributions. Each optional amount is
     * added only under the same condition that shows its column, so totals for hidden columns are
     * never fed.
     */
    private void preencheConteudoLinhaTotalizadora(ValoresTotais valores, AndamentoValorRetidoEntity andamentoValorRetido) {
        valores.somaTotalNota(andamentoValorRetido.getTotalNota());
        valores.somaTotalValorTotalDeducoes(andamentoValorRetido.getValorDeducao());
        valores.somaTotalValorTotalServicoTributavel(andamentoValorRetido.getValorServico());
        valores.somaTotalValorTributoHistorico(andamentoValorRetido.getValorHistorico());
        valores.somaTotalValorTributoPago(andamentoValorRetido.getValorPago());
        valores.somaTotalValorTributoLancadoSiat(andamentoValorRetido.getValorLancado());
        // Valor devido is fed into the original-value total, which fills the valor devido column.
        valores.somaTotalValorOriginal(andamentoValorRetido.getValorDevido());
        if (isDeveMostrarColunaValorAtualizado) {
            // The updated value goes into the principal total, which the total line places in the
            // valor atualizado column.
            valores.somaTotalValorPrincipal(andamentoValorRetido.getValorAtualizado());
        }
        // In Maceió, the interest is requested with a percentage argument: the AI infraction
        // percentage from the penalty provision when isAi() is true, otherwise BigDecimal.ZERO.
        // Elsewhere, the getter without arguments is used.
        if (isMaceio()) {
            // When isAi() is true, the penalty provision must be present, because
            // getDispositivoPenalidade() is dereferenced here.
            valores.somaTotalValorJuros(andamentoValorRetido.getValorJurosMora(andamento.isAi() ? andamento.getDispositivoPenalidade().getPercentualInfracaoAi() : BigDecimal.ZERO));
        } else {
            valores.somaTotalValorJuros(andamentoValorRetido.getValorJurosMora());
        }
        if (isDeveMostrarColunaMultaMora) {
            valores.somaTotalValorMulta(andamentoValorRetido.getValorMultaMora());
        }
        if (andamento.isAi()) {
            valores.somaTotalValorInfracao(andamentoValorRetido.getValorInfracao());
        }
        // Total devido is always accumulated, matching the last column, which is always present.
        valores.somaTotalValorTotal(andamentoValorRetido.getValorTotalDevido());

    }

    /**
     * Builds a total line with the same column sequence and conditions as the header, giving every
     * cell the header background colour and bold text. isMostraCompetencia chooses whether the
     * first cell shows the competence or the total label.
     */
    private LineAspose geraLinhaTotalizadora(ValoresTotais valores, boolean isMostraCompetencia) {

        var linhaTotalizadores = LineAspose.createLineHeader();

        // Only per-competence accumulators have a competence set, which is why the grand total
        // must take the other branch.
        if (isMostraCompetencia) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getCompetenciaFormatada())
                    .withWidth(51)
                    .withFontSize(TAMANHO_FONTE_RETIDO)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(COR_COLUNA_HEADER)
                    .withBold());
        } else {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(messageBundle("label.total"))
                    .withWidth(51)
                    .withFontSize(TAMANHO_FONTE_RETIDO)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(COR_COLUNA_HEADER)
                    .withBold());
        }
        // Numeric totals are right-aligned like the detail cells, while the first cell is centred.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalNota())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold()
                .withBorder()
                .withAlignmentRight());

        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTotalDeducoes())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold()
                .withBorder()
                .withAlignmentRight());
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTotalServicoTributavel())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold()
                .withBorder()
                .withAlignmentRight());

        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoHistorico())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold()
                .withBorder()
                .withAlignmentRight());

        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoPago())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold()
                .withBorder()
                .withAlignmentRight());

        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoLancadoSiat())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold()
                .withBorder()
                .withAlignmentRight());

        // The original-value total fills the valor devido column.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorOriginal())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold()
                .withBorder()
                .withAlignmentRight());

        // The updated-value total uses the same flag as its header column, so the number of cells
        // stays equal to the header's.
        if (isDeveMostrarColunaValorAtualizado) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorPrincipal())
                    .withWidth(TAMANHO_COLUNA_RETIDO)
                    .withFontSize(TAMANHO_FONTE_RETIDO)
                    .withBackgroundColor(COR_COLUNA_HEADER)
                    .withBold()
                    .withBorder()
                    .withAlignmentRight());
        }
        // The juros total is always present and comes after the optional updated value.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorJuros())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO)
                .withBackgroundColor(COR_COLUNA_HEADER)
                .withBold()
                .withBorder()
                .withAlignmentRight());

        // Gated by the constructor flag, matching the header and the summation.
        if (isDeveMostrarColunaMultaMora) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorMulta())
                    .withWidth(TAMANHO_COLUNA_RETIDO)
                    .withFontSize(TAMANHO_FONTE_RETIDO)
                    .withBackgroundColor(COR_COLUNA_HEADER)
                    .withBold()
                    .withBorder()
                    .withAlignmentRight());
        }

        // Infraction total, added only for andamentos where isAi() is true.
        if (andamento.isAi()) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorInfracao())
                    .withWidth(TAMANHO_COLUNA_RETIDO)
                    .withFontSize(TAMANHO_FONTE_RETIDO)
                    .withBackgroundColor(COR_COLUNA_HEADER)
                    .withBold()
                    .withBorder()
                    .withAlignmentRight());
        }

        // Total devido for the competence or the whole table, always the last cell.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTotal())
                .withWidth(TAMANHO_COLUNA_RETIDO)
                .withFontSize(TAMANHO_FONTE_RETIDO).withBackgroundColor(COR_COLUNA_HEADER)
                .withBold()
                .withBorder()
                .withAlignmentRight());

        return linhaTotalizadores;
    }
}
