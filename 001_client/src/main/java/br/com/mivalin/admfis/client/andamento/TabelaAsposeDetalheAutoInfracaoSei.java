/*
 * Builds a summary table for an ordem de serviço. It has one row per andamento whose isAiNldTcd is
 * true, followed by a totals row. When no andamento matches, the method returns null instead of a
 * header-only table, so callers must handle null. Each matching andamento is reloaded through
 * AndamentoRepository by id before its values are read. Four BigDecimal running totals gather the
 * devido, juros, multa and total amounts of every row and feed the final line. Header cells use
 * ConstantsAdmfis.COR_COLUNA_HEADER as background, and the money columns are right-aligned.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.util.ConstantsAdmfis;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

public class TabelaAsposeDetalheAutoInfracaoSei {

    private static final int TAMANHO_FONTE = 9;

    /**
     * Final and set once. Its andamento list is streamed twice: once for the early exit and once
     * to collect the rows.
     */
    private final OrdemServicoEntity ordemServico;

    TabelaAsposeDetalheAutoInfracaoSei(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
    }

    TableAspose geraTabelaDetalheAutoInfracao() {
        // This check stops the method before any header is built when no andamento matches.
        if (ordemServico.getListaAndamento().stream().noneMatch(AndamentoEntity::isAiNldTcd)) {
            return null;
        }
        TableAspose tableAspose = new TableAspose();

        LineAspose cabecalho = LineAspose.createLineHeader();
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.nrAuto")).withWidth(80).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.tipo")).withWidth(60).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.nrSei")).withWidth(80).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER));

        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.issqn")).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withAlignmentRight());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.juros")).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withAlignmentRight());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.multa")).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withAlignmentRight());
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.total")).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withBackgroundColor(ConstantsAdmfis.COR_COLUNA_HEADER).withAlignmentRight());

        tableAspose.addLine(cabecalho);

        // The totals start at zero and must be reassigned on each add, because BigDecimal.add
        // returns a new instance rather than changing the receiver.
        BigDecimal totalIss = BigDecimal.ZERO;
        BigDecimal totalJuros = BigDecimal.ZERO;
        BigDecimal totalMulta = BigDecimal.ZERO;
        BigDecimal totalGeral = BigDecimal.ZERO;

        // Uses the same predicate as the early exit, so this list is non-empty here. Rows appear
        // in the order of getListaAndamento.
        List<AndamentoEntity> aisNldsTcs = ordemServico.getListaAndamento().stream().filter(AndamentoEntity::isAiNldTcd).collect(Collectors.toList());

        for (AndamentoEntity aiNldTcdAtual : aisNldsTcs) {
            // The values are read from the reloaded entity, not from the list element. This means
            // one repository call is made for each row.
            AndamentoEntity andamento = AndamentoRepository.getInstance().loadCrud(aiNldTcdAtual.getId());

            LineAspose lineAspose = LineAspose.createLineDetail();
            lineAspose.addColumn(new ColumnAspose().withValue(andamento.getCodigo()).withWidth(80).withFontSize(TAMANHO_FONTE).withBorder());
            // The Tipo column shows label.principal when isAiNldTcdObrigacaoPrincipal is true,
            // otherwise label.acessoria.
            lineAspose.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle(andamento.isAiNldTcdObrigacaoPrincipal() ? "label.principal" : "label.acessoria")).withWidth(60).withFontSize(TAMANHO_FONTE).withBorder());
            lineAspose.addColumn(new ColumnAspose().withValue(andamento.getCodigoProtocolo()).withWidth(80).withFontSize(TAMANHO_FONTE).withBorder());

            // Each amount is added to its total before its cell is written, so the totals row
            // always matches the sum of the printed rows. A null amount would make add throw a
            // NullPointerException.
            BigDecimal valorIss = andamento.getTotalDevido();
            totalIss = totalIss.add(valorIss);
            lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(valorIss)).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());

            BigDecimal juros = andamento.getTotalJuros();
            totalJuros = totalJuros.add(juros);
            lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(juros)).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());

            // Principal rows take getTotalInfracao; accessory rows take
            // getValorInfracaoMultaAcessoria. When that value is null, the row's total is used
            // instead. For example, an accessory row with total 200 and no accessory value shows
            // 200 under both multa and total, and 200 is added to both totalMulta and totalGeral.
            BigDecimal multa = andamento.isAiNldTcdObrigacaoPrincipal() ? andamento.getTotalInfracao() : andamento.getValorInfracaoMultaAcessoria();
            if(multa == null)
                multa = andamento.getTotal();
            totalMulta = totalMulta.add(multa);
            lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(multa)).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());

            // The row total is read from getTotal, not summed from the three money cells before
            // it. The totals row therefore need not equal the sum of the other total columns.
            BigDecimal total =  andamento.getTotal();
            totalGeral = totalGeral.add(total);
            lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(total)).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());

            tableAspose.addLine(lineAspose);
        }

        // In the totals row, the first three columns are empty and borderless, with widths 80, 60
        // and 80 matching the text columns above. This places each sum under its money column. For
        // example, two rows with ISSQN 100 and 50 put 150 under the ISSQN heading.
        LineAspose lineAspose = LineAspose.createLineDetail();
        lineAspose.addColumn(new ColumnAspose().withWidth(80).withFontSize(TAMANHO_FONTE));
        lineAspose.addColumn(new ColumnAspose().withWidth(60).withFontSize(TAMANHO_FONTE));
        lineAspose.addColumn(new ColumnAspose().withWidth(80).withFontSize(TAMANHO_FONTE));

        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(totalIss)).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(totalJuros)).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(totalMulta)).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());
        lineAspose.addColumn(new ColumnAspose().withValue(NumberUtils.formatMoney(totalGeral)).withWidth(70).withFontSize(TAMANHO_FONTE).withBorder().withAlignmentRight());

        tableAspose.addLine(lineAspose);
        return tableAspose;
    }

}
