/*
 * Adds tax and audited-period columns to the base report columns, for a single tax or for all of a
 * service order's taxes.
 */
package br.com.mivalin.admfis.client.relatorio;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;

import java.util.stream.Collectors;

public class RelatorioAcaoFiscalSituacaoBean extends RelatorioAcaoFiscalBaseBean {

    private String descricaoTributo;
    private String periodoFiscalizado;

    /**
     * With a null tax, every tax of the order is joined with ", " in list order. Two taxes A and B
     * give "A, B", and their periods are joined the same way in the same order.
     */
    public RelatorioAcaoFiscalSituacaoBean(final OrdemServicoEntity ordemServico, final OrdemServicoTributoEntity tributo) {
        super(ordemServico);

        if (tributo == null) {
            this.descricaoTributo = ordemServico.getListaOrdemServicoTributo().stream().map(OrdemServicoTributoEntity::getDescricaoTributo).collect(Collectors.joining(", "));
            this.periodoFiscalizado = ordemServico.getListaOrdemServicoTributo().stream().map(OrdemServicoTributoEntity::getPeriodoFiscalizado).collect(Collectors.joining(", "));
        } else {
            this.descricaoTributo = tributo.getDescricaoTributo();
            this.periodoFiscalizado = tributo.getPeriodoFiscalizado();
        }
    }

    /**
     * Leaves descricaoTributo and periodoFiscalizado null; only the base columns are filled.
     */
    public RelatorioAcaoFiscalSituacaoBean(final OrdemServicoEntity ordemServico) {
        super(ordemServico);
    }

    public String getDescricaoTributo() {
        return descricaoTributo;
    }

    public String getPeriodoFiscalizado() {
        return periodoFiscalizado;
    }

}
