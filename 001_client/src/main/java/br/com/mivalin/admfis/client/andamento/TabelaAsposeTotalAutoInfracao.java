/*
 * Builds a two-row summary table of an andamento's amounts: a bold, shaded header of labels and a
 * detail row of formatted money values. Which columns appear, and in what order, depends on the
 * Maceió check, the ParametroTrocaMultaMoraPorMultaPenal flag and the andamento's isNld and
 * isAiTcd answers. The header and detail builders test the same conditions in the same order so
 * each label stays above its value. Every value helper takes its amount from the last saved
 * controverso record when the andamento is controverso or incontroverso, and from the andamento
 * itself otherwise.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.admfis.client.util.ConstantsAdmfis;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;

public class TabelaAsposeTotalAutoInfracao {

    /**
     * Every column uses this width. For example, five columns take 5 × 82 = 410 in total.
     */
    private static final int LARGURA_COLUNA = 82;
    private static final int TAMANHO_FONTE = 9;
    /**
     * Read by every condition and value helper; set once in the constructor.
     */
    private final AndamentoEntity andamento;

    TabelaAsposeTotalAutoInfracao(final AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    /**
     * The header line is added before the detail line, so labels come first. Each call rebuilds
     * both lines, re-evaluating the parameter and the entity flags.
     */
    TableAspose geraTabelaTotalAutoInfracao() {
        final TableAspose tableAspose = new TableAspose();
        tableAspose.addLine(geraCabecalhoResumoAiNldTcd());
        tableAspose.addLine(geraResumoAiNldTcd());
        return tableAspose;
    }

    /**
     * Column order must match geraCabecalhoResumoAiNldTcd. For example, when not in Maceió, with
     * the parameter false and not AiTcd, the columns are devido, atualizado, juros, multa and
     * total. In Maceió, with the parameter true, not Nld and AiTcd, they are devido, multa
     * infração, juros and total.
     */
    private LineAspose geraResumoAiNldTcd() {
        final LineAspose lineDetalhe = LineAspose.createLineDetail();
        lineDetalhe.addColumn(new ColumnAspose()
                .withValue(getTotalDevidoFormatado())
                .withWidth(LARGURA_COLUNA)
                .withFontSize(TAMANHO_FONTE)
                .withBorder().withAlignmentRight());
        // Outside Maceió, the updated total and the interest follow devido. In Maceió, the updated
        // column is left out and interest is added later.
        if (!PrefeituraUtils.isMaceio()) {
            lineDetalhe.addColumn(new ColumnAspose()
                    .withValue(getTotalAtualizado())
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight());
            lineDetalhe.addColumn(new ColumnAspose()
                    .withValue(getTotalJuros())
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight());
        }
        // The multa column appears when the parameter is false or the andamento is Nld. It is
        // dropped only when the parameter is true and the andamento is not Nld.
        if (!ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue()
                || this.andamento.isNld()) {
            // This column reads getTotalMulta directly and has no controverso or incontroverso
            // branch, unlike the other value columns.
            lineDetalhe.addColumn(new ColumnAspose()
                    .withValue(NumberUtils.formatMoney(andamento.getTotalMulta()))
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight());
        }
        // The infraction fine column appears only for AiTcd andamentos.
        if (this.andamento.isAiTcd()) {
            lineDetalhe.addColumn(new ColumnAspose()
                    .withValue(getTotalInfracao())
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight());
        }
        // In Maceió, interest comes after the fine columns rather than third. Because this check
        // is the negation of the earlier one, interest appears once in either case, provided
        // isMaceio answers the same both times.
        if (PrefeituraUtils.isMaceio()) {
            lineDetalhe.addColumn(new ColumnAspose()
                    .withValue(getTotalJuros())
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight());
        }
        // The last column always shows the total, read as a stored amount and not summed from the
        // columns before it.
        lineDetalhe.addColumn(new ColumnAspose()
                .withValue(getTotal())
                .withWidth(LARGURA_COLUNA)
                .withFontSize(TAMANHO_FONTE)
                .withBorder().withAlignmentRight());
        return lineDetalhe;
    }

    /**
     * Picks the total from the same three sources as the other helpers and formats it as money.
     */
    private String getTotal() {
        BigDecimal total;
        // Controverso is tested before incontroverso, so if both are true the controverso amount
        // is used. Both branches need getUltimoControversoGravado to return a record, or they
        // throw.
        if (this.andamento.isControverso()) {
            total = this.andamento.getUltimoControversoGravado().getTotalControverso();
        } else if (this.andamento.isIncontroverso()) {
            total = this.andamento.getUltimoControversoGravado().getTotalIncontroverso();
        } else {
            total = this.andamento.getTotal();
        }
        return NumberUtils.formatMoney(total);
    }

    /**
     * Used only for AiTcd andamentos. It follows the same controverso, incontroverso,
     * otherwise-entity choice.
     */
    private String getTotalInfracao() {
        BigDecimal totalInfracao;
        if (this.andamento.isControverso()) {
            totalInfracao = this.andamento.getUltimoControversoGravado().getTotalInfracaoControverso();
        } else if (this.andamento.isIncontroverso()) {
            totalInfracao = this.andamento.getUltimoControversoGravado().getTotalInfracaoIncontroverso();
        } else {
            totalInfracao = this.andamento.getTotalInfracao();
        }

        return NumberUtils.formatMoney(totalInfracao);
    }

    /**
     * Called from one of two mutually exclusive places, depending on the Maceió check.
     */
    private String getTotalJuros() {
        BigDecimal totalJuros;
        if (this.andamento.isControverso()) {
            totalJuros = this.andamento.getUltimoControversoGravado().getTotalJurosControverso();
        } else if (this.andamento.isIncontroverso()) {
            totalJuros = this.andamento.getUltimoControversoGravado().getTotalJurosIncontroverso();
        } else {
            totalJuros = this.andamento.getTotalJuros();
        }
        return NumberUtils.formatMoney(totalJuros);
    }

    /**
     * Reached only outside Maceió, since the updated column is skipped there.
     */
    private String getTotalAtualizado() {
        BigDecimal totalAtualizado;
        if (this.andamento.isControverso()) {
            totalAtualizado = this.andamento.getUltimoControversoGravado().getTotalAtualizadoControverso();
        } else if (this.andamento.isIncontroverso()) {
            totalAtualizado = this.andamento.getUltimoControversoGravado().getTotalAtualizadoIncontroverso();
        } else {
            totalAtualizado = this.andamento.getTotalAtualizado();
        }
        return NumberUtils.formatMoney(totalAtualizado);
    }

    /**
     * Feeds the first column, which appears for every andamento.
     */
    private String getTotalDevidoFormatado() {
        BigDecimal totalDevido;
        if (this.andamento.isControverso()) {
            totalDevido = this.andamento.getUltimoControversoGravado().getTotalDevidoControverso();
        } else if (this.andamento.isIncontroverso()) {
            totalDevido = this.andamento.getUltimoControversoGravado().getTotalDevidoIncontroverso();
        } else {
            totalDevido = this.andamento.getTotalDevido();
        }
        return NumberUtils.formatMoney(totalDevido);
    }

    /**
     * Every header cell is bold, right-aligned and uses the shared header background colour.
     * Labels are looked up by key.
     */
    private LineAspose geraCabecalhoResumoAiNldTcd() {
        final LineAspose cabecalho = LineAspose.createLineHeader();
        cabecalho.addColumn(new ColumnAspose()
                .withValue(BundleUtils.messageBundle("label.devido"))
                .withWidth(LARGURA_COLUNA)
                .withFontSize(TAMANHO_FONTE)
                .withBorder().withAlignmentRight().withBold()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        // Must use the same condition as the detail row's updated and interest columns.
        if (!PrefeituraUtils.isMaceio()) {
            cabecalho.addColumn(new ColumnAspose()
                    .withValue(BundleUtils.messageBundle("label.atualizado"))
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight().withBold()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
            cabecalho.addColumn(new ColumnAspose()
                    .withValue(BundleUtils.messageBundle("label.jurosMora"))
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight().withBold()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        }
        // Mirrors the detail row's multa condition; if one is changed without the other, labels
        // shift against values.
        if (!ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue()
                || this.andamento.isNld()) {
            cabecalho.addColumn(new ColumnAspose()
                    .withValue(BundleUtils.messageBundle("label.multaMora"))
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight().withBold()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        }
        // Mirrors the AiTcd check in the detail row.
        if (this.andamento.isAiTcd()) {
            cabecalho.addColumn(new ColumnAspose()
                    .withValue(BundleUtils.messageBundle("label.multaInfracao"))
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight().withBold()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        }
        // Puts the interest label after the fine labels in Maceió, matching the detail row's
        // order.
        if (PrefeituraUtils.isMaceio()) {
            cabecalho.addColumn(new ColumnAspose()
                    .withValue(BundleUtils.messageBundle("label.jurosMora"))
                    .withWidth(LARGURA_COLUNA)
                    .withFontSize(TAMANHO_FONTE)
                    .withBorder().withAlignmentRight().withBold()
                    .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        }
        // Final header, paired with the total value column.
        cabecalho.addColumn(new ColumnAspose()
                .withValue(BundleUtils.messageBundle("label.valorTotal"))
                .withWidth(LARGURA_COLUNA)
                .withFontSize(TAMANHO_FONTE)
                .withBorder().withAlignmentRight().withBold()
                .withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        return cabecalho;
    }

}
