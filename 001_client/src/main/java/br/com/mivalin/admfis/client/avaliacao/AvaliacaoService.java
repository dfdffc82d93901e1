/*
 * Provides CRUD operations for evaluations plus automatic rejection of cancellation requests,
 * writing the same bundled message as the observation in both cases.
 */
package br.com.mivalin.admfis.client.avaliacao;

import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.util.BundleUtils;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AvaliacaoService extends CrudService<AvaliacaoEntity, AvaliacaoRepository> {

    private static final String BUNDLE_MESSAGE_INDEFERIMENTO_CANCELAMENTO = "message.indefereAutomaticoAvaliacaoCancelamento";

    public static AvaliacaoService getInstance() {
        return CDI.current().select(AvaliacaoService.class).get();
    }

    /**
     * Rejects an evaluation that already exists: loads it by id, marks it not approved, sets the
     * rejection message and saves it through change.
     */
    public void indefereAutomaticameteSolicitacaoCancelamento(final Long idAvaliacaoCancelamento) {
        final AvaliacaoEntity avaliacao = getRepository().find(idAvaliacaoCancelamento);
        avaliacao.setAprovado(false);
        avaliacao.setObservacao(BundleUtils.messageBundle(BUNDLE_MESSAGE_INDEFERIMENTO_CANCELAMENTO));
        change(avaliacao);
    }

    /**
     * Rejects when no evaluation exists yet: creates a new one tied to the given solicitation with
     * the same decision and message, then inserts it.
     */
    public void indefereAutomaticameteSolicitacaoCancelamento(SolicitacaoEntity solicitacaoCancelamento) {
        AvaliacaoEntity avaliacao = createEntity();
        avaliacao.setSolicitacao(solicitacaoCancelamento);
        avaliacao.setAprovado(false);
        avaliacao.setObservacao(BundleUtils.messageBundle(BUNDLE_MESSAGE_INDEFERIMENTO_CANCELAMENTO));
        insert(avaliacao);
    }
}
