package br.com.mivalin.admfis.web.relatorio;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalBaseBean;
import br.com.mivalin.admfis.client.type.AgrupamentoImpressaoType;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.LogUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * As linhas de um relatório de ações fiscais (ListaRelatorioAcaoFiscal*Action) na tela: a mesma busca pelo filtro
 * do relatório e os mesmos beans do PDF e do Excel; a recusa do filtro vira mensagem da página.
 */
@JArchViewScoped
public class RelatorioAcaoFiscalTelaAction implements Serializable {

    private List<? extends RelatorioAcaoFiscalBaseBean> linhas;

    public void pesquisa(ListaRelatorioAcaoFiscalBaseAction relatorio) {
        linhas = null;
        try {
            boolean lancamento = relatorio instanceof ListaRelatorioAcaoFiscalLancamentoAction;
            relatorio.getFiltro().setPesquisaPorDataLancamento(lancamento);
            Collection<OrdemServicoEntity> listaOrdemServico = relatorio.executaBusca();
            boolean agrupaCnae = relatorio.getFiltro().getAgruparImpressao() == AgrupamentoImpressaoType.ATIVIDADE_CNAE;
            if (lancamento) {
                linhas = OrdemServicoService.getInstance().geraListaRelatorioAcaoFiscalLancamentoBean(listaOrdemServico, agrupaCnae);
            } else if (relatorio instanceof ListaRelatorioAcaoFiscalTempoMedioConclusaoAction) {
                linhas = OrdemServicoService.getInstance().geraListaRelatorioTempoMedioConclusaoBean(listaOrdemServico);
            } else {
                linhas = OrdemServicoService.getInstance().geraListaRelatorioAcaoFiscalSituacaoBean(listaOrdemServico, agrupaCnae);
            }
            if (linhas.isEmpty()) {
                JsfUtils.addMessageInfo(BundleUtils.messageBundle("message.nenhumResultadoEncontradoParaFiltroInformado"));
            }
        } catch (ValidationException e) {
            JsfUtils.addMessageError(e.getMessage());
        } catch (RuntimeException e) {
            LogUtils.generate(e);
            JsfUtils.addMessageError("Ocorreu um erro imprevisto na pesquisa do relatório. Erro Original: " + e.getMessage());
        }
    }

    public void limpa(ListaRelatorioAcaoFiscalBaseAction relatorio) {
        relatorio.clearFilter();
        linhas = null;
    }

    public List<? extends RelatorioAcaoFiscalBaseBean> getLinhas() {
        return linhas;
    }
}
