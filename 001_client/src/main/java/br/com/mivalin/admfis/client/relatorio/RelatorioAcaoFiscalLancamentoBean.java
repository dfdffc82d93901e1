/*
 * Adds to the base columns a list of assessment rows for a service order. Only andamentos that
 * pass isAiNldTcdComCiencia are kept, sorted and turned into AcaoFiscalLancamentoBean rows.
 */
package br.com.mivalin.admfis.client.relatorio;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;

import java.util.List;
import java.util.stream.Collectors;

public class RelatorioAcaoFiscalLancamentoBean extends RelatorioAcaoFiscalBaseBean {

    private List<AcaoFiscalLancamentoBean> lancamentos;

    public RelatorioAcaoFiscalLancamentoBean(final OrdemServicoEntity ordemServico) {
        super(ordemServico);

        // sorted() uses natural ordering, so AndamentoEntity must be Comparable, or sorting
        // throws. Without a linked tax, the tax column is empty and the period comes from the
        // service order.
        this.lancamentos = ordemServico.getListaAndamento().stream()
                .filter(AndamentoEntity::isAiNldTcdComCiencia)
                .sorted()
                .map(a -> new AcaoFiscalLancamentoBean(a.getCodigo(),
                        a.getOrdemServicoTributo() == null ? "" : a.getOrdemServicoTributo().getDescricaoTributo(),
                        a.getOrdemServicoTributo() == null ? a.getOrdemServico().getPeriodoFiscalizacao() :
                                a.getOrdemServicoTributo().getPeriodoFiscalizado(), a.getTotalDevido(),
                        a.getTotalAtualizadoRelatorio(), a.getTotalMultaRelatorio(), a.getTotalJurosRelatorio(),
                        a.getTotalInfracaoRelatorio(), a.getTotal()))
                .collect(Collectors.toList());
    }

    public List<AcaoFiscalLancamentoBean> getLancamentos() {
        return lancamentos;
    }
}
