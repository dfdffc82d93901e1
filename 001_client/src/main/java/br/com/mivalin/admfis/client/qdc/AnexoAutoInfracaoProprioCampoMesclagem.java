/*
 * Builds the annex table of an assessment progress record (AndamentoEntity) as a TableAspose. The
 * table has a header row, then for each competence in ascending order one detail row per activity
 * and a subtotal row, and finally a grand-total row. Which columns appear depends on municipality
 * checks from PrefeituraUtils, on the constructor flag for the late-payment fine and on
 * andamento.isAi(). The header, the accumulation of totals and the total rows all repeat those
 * same conditions in the same order. Sums are gathered into ValoresTotais objects: a fresh one per
 * competence and one shared across the whole table.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorProprioEntity;
import br.com.mivalin.admfis.client.util.ConstantsAdmfis;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.stream.Collectors;

/**
 * Implements IAnexoAutoInfracao by reading everything from the AndamentoEntity given at
 * construction. The table is rebuilt from that entity on every geraTabelaAnexo call, and nothing
 * is kept between calls.
 */
public class AnexoAutoInfracaoProprioCampoMesclagem implements IAnexoAutoInfracao {

    /**
     * Supplied by the caller. When true, the header gets a late-payment fine column,
     * preencheConteudoLinhaTotalizadora adds getValorMultaMora into the sums, and the total rows
     * print that sum.
     */
    private final boolean isDeveMostrarColunaMultaMora;
    /**
     * Source of the competence list and the isAi flag, and for Maceió of the penalty percentage
     * passed to getValorJurosMora. It is read again on every table build, so changes to the entity
     * between builds show up in the next table.
     */
    private final AndamentoEntity andamento;
    /**
     * Fixed once in the constructor from the municipality checks, so a later change of the active
     * municipality does not affect an existing instance. It gates three things together: the
     * updated-value header column, its accumulation and its cell in the total rows.
     */
    private final boolean isDeveMostrarColunaValorAtualizado;

    /**
     * No null check is made here, so a null andamento only surfaces when the table is built.
     */
    public AnexoAutoInfracaoProprioCampoMesclagem(AndamentoEntity andamento,
                                                  boolean isDeveMostrarColunaMultaMora) {
        this.andamento = andamento;
        this.isDeveMostrarColunaMultaMora = isDeveMostrarColunaMultaMora;
        // True for any municipality other than Sorocaba and Maceió. For example, a Maceió
        // deployment gets false and its header, sums and total rows all omit the updated value.
        this.isDeveMostrarColunaValorAtualizado = !PrefeituraUtils.isSorocaba() && !PrefeituraUtils.isMaceio();
    }

    /**
     * Rows are appended in a fixed order: the header, then per competence its activity rows
     * followed by its subtotal, and the grand total last. With an empty competence list, the
     * result holds just the header and a grand-total row built from a ValoresTotais to which
     * nothing was added.
     */
    @Override
    public TableAspose geraTabelaAnexo() {
        final TableAspose tabela = new TableAspose();

        tabela.addLine(geraCabecalhoTabela());

        // Grand-total accumulator shared across every iteration of the loop below. It is printed
        // only once the loop ends.
        final ValoresTotais valoresTotais = new ValoresTotais();

        // Sorts a new list by competence in ascending order, so the entity's own list keeps its
        // order. The competence values must be non-null, because Comparator.comparing calls
        // compareTo on them and a null key throws NullPointerException.
        for (AndamentoValorProprioEntity andamentoValorProprio : andamento.getListaAndamentoValorProprio().stream()
                .sorted(Comparator.comparing(AndamentoValorProprioEntity::getCompetencia)).collect(Collectors.toList())) {

            // Within one competence, activities are ordered by getAtividade, declared on
            // BaseValorAtividadeEntity, and each becomes one detail row. These rows are display
            // only: the subtotal and total come from the competence-level amounts of
            // andamentoValorProprio, not from summing the activity rows.
            for (ValorProprioAtividadeEntity valorProprioAtividade : andamentoValorProprio.getValorProprio().getListaValorProprioAtividade().stream()
                    .sorted(Comparator.comparing(BaseValorAtividadeEntity::getAtividade)).collect(Collectors.toList())) {
                tabela.addLine(geraConteudoQuadro(valorProprioAtividade));
            }

            // A new accumulator per competence, so the subtotal reflects only this competence. The
            // competence is stored on it because the subtotal row prints getCompetenciaFormatada
            // in its first cell.
            final ValoresTotais valoresTotaisPorCompetencia = new ValoresTotais();
            valoresTotaisPorCompetencia.setCompetencia(andamentoValorProprio.getCompetencia());

            // The sums must be filled before the row is built, since geraLinhaTotalCompetencia
            // reads them at that moment.
            preencheConteudoLinhaTotalizadora(andamentoValorProprio, valoresTotaisPorCompetencia);
            tabela.addLine(geraLinhaTotalCompetencia(valoresTotaisPorCompetencia));

            // The same competence amounts are added a second time, into the grand total. For
            // example, two competences with totalNota 100 and 50 give subtotal rows showing 100
            // and 50 and a final row showing 150.
            preencheConteudoLinhaTotalizadora(andamentoValorProprio, valoresTotais);
        }

        // Added after the loop, so the grand total follows the last subtotal.
        tabela.addLine(geraLinhaTotalFinal(valoresTotais));

        return tabela;
    }

    /**
     * Builds the bold, shaded header. Its conditional columns follow the same order of checks as
     * geraLinhaTotalizadora: first block, interest, updated value, late fine, infraction, Maceió
     * interest, total due. For example, outside Campinas, Sorocaba and Maceió, with the fine flag
     * on and an infraction record, the header has 11 + 1 + 1 + 1 + 1 + 1 = 16 columns.
     */
    private LineAspose geraCabecalhoTabela() {
        final LineAspose cabecalho = LineAspose.createLineHeader()
                .withHeight(10)
                .withHeightRule(2);

        // This call replaces the height of 10 set just above, so the header ends up with height
        // 20.
        cabecalho.withHeight(20);

        // Campinas gets a seven-column first block whose labels carry unit suffixes such as (R$)
        // and (%). Other municipalities get the eleven-column block in the else branch.
        if (PrefeituraUtils.isCampinas()) {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.atividade").concat(" / ").concat(BundleUtils.messageBundle("label.competencia")).concat(" (")
                            .concat(BundleUtils.messageBundle("label.mesAno")).concat(") "))
                    .withWidth(51)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorPrestacaoServico").concat(" (R$)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.deducoes").concat(" (R$)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.baseCalculoIssqn").concat(" (R$)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.aliquota").concat(" (%)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.issqnApurado").concat(" (R$)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.issqnRecolhido").concat(" (R$)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.issqnDevido").concat(" (R$)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        } else {
            // This first column is shared by three kinds of row: the activity code on detail rows,
            // the formatted competence on subtotal rows and the total label on the last row.
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.mesAno").concat(" ").concat(BundleUtils.messageBundle("label.cnaeItemLista")))
                    .withWidth(51)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.totalNf"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorDeducao"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.servicoNaoTributavel"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.servicoTributavel"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorHistorico"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorRetido"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorNaoIncidente"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorPago"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorLancado"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorDevido"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // Interest columns: Campinas shows an accumulated percentage and an amount, and other
        // municipalities except Maceió show one amount here. Maceió shows none at this position;
        // its interest column is added after the infraction column further down.
        if (PrefeituraUtils.isCampinas()) {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.jurosMoraAcumulado").concat(" (%)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.jurosMoraAcumulado").concat(" (R$)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        } else if (!PrefeituraUtils.isMaceio()) {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.jurosMora"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // Whether the column exists at all is decided by the constructor flag. The nested check
        // only picks the label, adding the (R$) suffix for Campinas.
        if (isDeveMostrarColunaValorAtualizado) {
            if (PrefeituraUtils.isCampinas()) {
                cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorAtualizado").concat(" (R$)"))
                        .withWidth(54)
                        .withFontSize(7.0)
                        .withBorder()
                        .withAlignmentCenter()
                        .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                        .withBold());
            } else {
                cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorAtualizado"))
                        .withWidth(54)
                        .withFontSize(7.0)
                        .withBorder()
                        .withAlignmentCenter()
                        .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                        .withBold());
            }
        }

        // Gated by the same flag that preencheConteudoLinhaTotalizadora and geraLinhaTotalizadora
        // check, so the header, the sum and the printed cell stay together.
        if (isDeveMostrarColunaMultaMora) {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.multaMora"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // Infraction columns exist only when andamento.isAi() is true. Campinas gets two of them
        // (percentage and amount) and other municipalities get one.
        if (andamento.isAi()) {
            if (PrefeituraUtils.isCampinas()) {
                cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.multaPunitiva").concat(" (%)"))
                        .withWidth(54)
                        .withFontSize(7.0)
                        .withBorder()
                        .withAlignmentCenter()
                        .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                        .withBold());
                cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.valorMultaPunitiva").concat(" (R$)"))
                        .withWidth(54)
                        .withFontSize(7.0)
                        .withBorder()
                        .withAlignmentCenter()
                        .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                        .withBold());
            } else {
                cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.multaInfracao"))
                        .withWidth(54)
                        .withFontSize(7.0)
                        .withBorder()
                        .withAlignmentCenter()
                        .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                        .withBold());
            }
        }

        // Maceió's interest column sits after the infraction column. This matches where
        // geraLinhaTotalizadora prints Maceió's interest sum, just before the total due.
        if (PrefeituraUtils.isMaceio()) {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.jurosMora"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // The total-due column always closes the header; only its label suffix varies by
        // municipality.
        if (PrefeituraUtils.isCampinas()) {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.totalDevido").concat(" (R$)"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        } else {
            cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.totalDevido"))
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        return cabecalho;
    }

    /**
     * Adds one competence's stored amounts into the given accumulator. It is called twice per
     * competence, once with the subtotal object and once with the grand-total object, so it only
     * adds and never resets. Some sums are named differently from the getters that feed them:
     * getValorRetido feeds the transferred sum, getValorDevido the original sum and
     * getValorAtualizado the principal sum. The total rows print those sums under the withheld,
     * owed and updated-value columns respectively.
     */
    private void preencheConteudoLinhaTotalizadora(final AndamentoValorProprioEntity andamentoValorProprio, final ValoresTotais valores) {
        valores.somaTotalNota(andamentoValorProprio.getTotalNota());
        valores.somaTotalValorTotalDeducoes(andamentoValorProprio.getValorDeducao());
        valores.somaTotalValorTotalServicoNaoTributavel(andamentoValorProprio.getValorServicoNaoTributavel());
        valores.somaTotalValorTotalServicoTributavel(andamentoValorProprio.getValorServico());
        valores.somaTotalValorTributoHistorico(andamentoValorProprio.getValorHistorico());
        valores.somaTotalValorTributoTransferido(andamentoValorProprio.getValorRetido());
        valores.somaTotalValorBeneficio(andamentoValorProprio.getValorBeneficio());
        valores.somaTotalValorNaoIncidente(andamentoValorProprio.getValorNaoIncidente());
        valores.somaTotalValorTributoPago(andamentoValorProprio.getValorPago());
        valores.somaTotalValorTributoLancadoSiat(andamentoValorProprio.getValorLancado());
        valores.somaTotalValorOriginal(andamentoValorProprio.getValorDevido());

        // The updated value, late fine and infraction amounts are accumulated only under the same
        // conditions that create their columns. When a column is absent, its sum is left
        // untouched.
        if (isDeveMostrarColunaValorAtualizado) {
            valores.somaTotalValorPrincipal(andamentoValorProprio.getValorAtualizado());
        }
        // For Maceió, the interest amount is requested with a percentage argument. On an
        // infraction record that is the penalty device's infraction percentage; otherwise it is
        // BigDecimal.ZERO. As a result, getDispositivoPenalidade is only read when isAi() is true.
        if (PrefeituraUtils.isMaceio()) {
            valores.somaTotalValorJuros(andamentoValorProprio.getValorJurosMora(andamento.isAi() ? andamento.getDispositivoPenalidade().getPercentualInfracaoAi() : BigDecimal.ZERO));
        } else {
            valores.somaTotalValorJuros(andamentoValorProprio.getValorJurosMora());
        }
        if (isDeveMostrarColunaMultaMora) {
            valores.somaTotalValorMulta(andamentoValorProprio.getValorMultaMora());
        }
        if (andamento.isAi()) {
            valores.somaTotalValorInfracao(andamentoValorProprio.getValorInfracao());
        }

        // The total due is always added, matching the last cell that every total row prints.
        valores.somaTotalValorTotal(andamentoValorProprio.getValorTotalDevido());
    }

    /**
     * Subtotal variant: the first cell shows the competence, and in Campinas the percentage cells
     * are filled.
     */
    private LineAspose geraLinhaTotalCompetencia(ValoresTotais valores) {
        return geraLinhaTotalizadora(valores, true);
    }

    /**
     * Grand-total variant: the first cell shows the total label, and in Campinas the percentage
     * cells are printed empty.
     */
    private LineAspose geraLinhaTotalFinal(ValoresTotais valores) {
        return geraLinhaTotalizadora(valores, false);
    }

    /**
     * Builds a bold, shaded row using the header line style; totalCompetencia chooses between
     * subtotal and grand-total content. Cells that exist only in some municipalities or records
     * are emitted under the same checks, in the same order, as the header.
     */
    private LineAspose geraLinhaTotalizadora(ValoresTotais valores, boolean totalCompetencia) {
        final LineAspose linhaTotalizadores = LineAspose.createLineHeader()
                .withHeight(10)
                .withHeightRule(1);

        if (totalCompetencia) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getCompetenciaFormatada())
                    .withWidth(51)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        } else {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.total"))
                    .withWidth(51)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentCenter()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // The invoice total, deductions and non-taxable service sums appear for every
        // municipality. They read what preencheConteudoLinhaTotalizadora accumulated.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalNota())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                .withBold());

        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTotalDeducoes())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                .withBold());

        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTotalServicoNaoTributavel())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                .withBold());

        // In Campinas the fifth cell is an empty string, so the taxable-service sum is not printed
        // there.
        if (PrefeituraUtils.isCampinas()) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue("")
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        } else {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTotalServicoTributavel())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // The historical tax sum appears in every municipality.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoHistorico())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                .withBold());

        // The withheld and non-incident sums are printed only outside Campinas, whose first header
        // block has four fewer columns.
        if (!PrefeituraUtils.isCampinas()) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoTransferido())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());

            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorNaoIncidente())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoPago())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                .withBold());

        // getTotalValorTributoLancadoSiat is printed outside Campinas only. Together with the two
        // cells skipped above, this gives the four cells the shorter Campinas block lacks.
        if (!PrefeituraUtils.isCampinas()) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTributoLancadoSiat())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorOriginal())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                .withBold());

        // Campinas interest-percentage cell: subtotal rows print getPercentualJuros, while the
        // grand-total row prints an empty string. Either way the cell is present, so both variants
        // keep the same number of cells.
        if (PrefeituraUtils.isCampinas()) {
            if (totalCompetencia) {
                linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getPercentualJuros())
                        .withWidth(54)
                        .withFontSize(7.0)
                        .withBorder()
                        .withAlignmentRight()
                        .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                        .withBold());
            } else {
                linhaTotalizadores.addColumn(new ColumnAspose().withValue("")
                        .withWidth(54)
                        .withFontSize(7.0)
                        .withBorder()
                        .withAlignmentRight()
                        .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                        .withBold());
            }
        }
        // Interest amount for every municipality except Maceió. Maceió prints the same sum later,
        // after the infraction cells.
        if (!PrefeituraUtils.isMaceio()) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorJuros())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // Printed only when the constructor enabled the updated-value column; the sum comes from
        // getValorAtualizado via somaTotalValorPrincipal.
        if (isDeveMostrarColunaValorAtualizado) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorPrincipal())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // Printed only when the caller asked for the late-payment fine column.
        if (isDeveMostrarColunaMultaMora) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorMulta())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // On infraction records, Campinas first adds the infraction percentage, which is filled on
        // subtotal rows and left blank on the grand total. Then every municipality adds the summed
        // infraction amount.
        if (andamento.isAi()) {
            if (PrefeituraUtils.isCampinas()) {
                if (totalCompetencia) {
                    linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getPercentualMultaInfracao())
                            .withWidth(54)
                            .withFontSize(7.0)
                            .withBorder()
                            .withAlignmentRight()
                            .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                            .withBold());

                } else {
                    linhaTotalizadores.addColumn(new ColumnAspose().withValue("")
                            .withWidth(54)
                            .withFontSize(7.0)
                            .withBorder()
                            .withAlignmentRight()
                            .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                            .withBold());
                }
            }

            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorInfracao())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // Maceió's interest sum goes here, just before the total due, mirroring its late position
        // in the header.
        if (PrefeituraUtils.isMaceio()) {
            linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorJuros())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                    .withBold());
        }

        // The summed total due closes every total row.
        linhaTotalizadores.addColumn(new ColumnAspose().withValue(valores.getTotalValorTotal())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER)
                .withBold());

        return linhaTotalizadores;
    }

    /**
     * Builds one plain detail row for an activity, with a left-aligned code, right-aligned amounts
     * and no shading or bold. Its cells depend only on the Campinas check, not on the fine flag,
     * isAi() or the Maceió check. All values are read directly from the activity entity.
     */
    private LineAspose geraConteudoQuadro(final ValorProprioAtividadeEntity valorProprioAtividade) {
        final LineAspose linha = LineAspose.createLineDetail()
                .withHeight(10)
                .withHeightRule(1);

        // The activity's formatted code goes in the first column, which other rows use for the
        // competence or the total label.
        linha.addColumn(new ColumnAspose().withValue(valorProprioAtividade.getCodigoFormatado())
                .withWidth(51)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentLeft());

        linha.addColumn(new ColumnAspose().withValue(valorProprioAtividade.getTotalNota())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight());

        linha.addColumn(new ColumnAspose().withValue(valorProprioAtividade.getValorDeducao())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight());

        linha.addColumn(new ColumnAspose().withValue(valorProprioAtividade.getValorServicoNaoTributavel())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight());

        // Campinas shows the activity's rate in the fifth cell; other municipalities show its
        // service amount there.
        if (PrefeituraUtils.isCampinas()) {
            linha.addColumn(new ColumnAspose().withValue(valorProprioAtividade.getAliquota())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight());
        } else {
            linha.addColumn(new ColumnAspose().withValue(valorProprioAtividade.getValorServico())
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight());
        }

        linha.addColumn(new ColumnAspose().withValue(valorProprioAtividade.getValorHistorico())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight());

        linha.addColumn(new ColumnAspose().withValue(valorProprioAtividade.getValorRetido())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight());

        // Outside Campinas, three filler cells follow the withheld amount: a BigDecimal.ZERO value
        // and two empty strings.
        if (!PrefeituraUtils.isCampinas()) {
            linha.addColumn(new ColumnAspose().withValue(BigDecimal.ZERO)
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight());

            linha.addColumn(new ColumnAspose().withValue("")
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight());

            linha.addColumn(new ColumnAspose().withValue("")
                    .withWidth(54)
                    .withFontSize(7.0)
                    .withBorder()
                    .withAlignmentRight());
        }

        // The activity's total due always ends the row.
        linha.addColumn(new ColumnAspose().withValue(valorProprioAtividade.getTotalDevido())
                .withWidth(54)
                .withFontSize(7.0)
                .withBorder()
                .withAlignmentRight());

        return linha;
    }

}
