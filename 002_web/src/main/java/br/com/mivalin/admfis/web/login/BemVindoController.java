/*
 * Session-scoped controller that supplies the counters for a welcome page. Each getter asks a
 * repository singleton for a count at the moment it is called and keeps no copy, so every page
 * evaluation runs the query again. Service order totals come from the service order repository.
 * The ciência counts come from the andamento repository, filtered either by working-paper type or,
 * for the infraction-record counts, by obligation type.
 */
package br.com.mivalin.admfis.web.login;

import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.annotation.JArchSessionScoped;
import br.com.jarch.faces.controller.BaseJsfController;

@JArchSessionScoped
public class BemVindoController extends BaseJsfController {

    public long getQuantidadeOrdemServico() {
        return OrdemServicoRepository.getInstance().count();
    }

    public long getQuantidadeOrdemServicoDistribuida() {
        return OrdemServicoRepository.getInstance().contaDistribuida();
    }

    public long getQuantidadeOrdemServicoAndamento() {
        return OrdemServicoRepository.getInstance().contaAndamento();
    }

    public long getQuantidadeOrdemServicoEncerradaCancelada() {
        return OrdemServicoRepository.getInstance().contaEncerradaOuCancelada();
    }

    public long getQuantidadeTermoIntimacaoCiencia() {
        return AndamentoRepository.getInstance().contaComCienciaPor(PapelTrabalhoType.TERMO_INTIMACAO);
    }

    /**
     * These two counts use contaAiComCienciaPor with an ObrigacaoType, while the other two ciência
     * counts use contaComCienciaPor with a PapelTrabalhoType.
     */
    public long getQuantidadeAutoInfracaoObrigacaoPrincipalCiencia() {
        return AndamentoRepository.getInstance().contaAiComCienciaPor(ObrigacaoType.PRINCIPAL);
    }

    public long getQuantidadeAutoInfracaoObrigacaoAcessoriaCiencia() {
        return AndamentoRepository.getInstance().contaAiComCienciaPor(ObrigacaoType.ACESSORIA);
    }

    public long getQuantidadeNotificacaoLancamentoDebitoCiencia() {
        return AndamentoRepository.getInstance().contaComCienciaPor(PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO);
    }

}
