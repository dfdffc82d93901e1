/*
 * CDI observers turn domain events into internal messages. Most react to persistence events fired
 * after an insert or merge; one reacts to the complementary-service-order qualifier. Each handler
 * builds one message per recipient with MessageBuilder and stores it as a CommunicationEntity. The
 * sender is the current user, and the type code comes from ComunicacaoMensagemType. Recipients are
 * the auditors linked to the related service order, except for requests, which go to auditors
 * whose user holds the manager position. Whether a BPM finalize-task context is active gates the
 * handlers: most run only inside one, and the complementary-order handler runs only outside it.
 */
package br.com.mivalin.admfis.client.comunicacaointerno;

import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeEntity;
import br.com.mivalin.admfis.client.auditor.AuditorRepository;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioGestor;
import br.com.mivalin.admfis.client.qualificador.AdmfisOrdemServicoComplementar;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity_;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoRepository;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchEventChange;
import br.com.jarch.core.annotation.JArchEventInsert;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.crud.communication.CommunicationEntity;
import br.com.jarch.core.crud.communication.CommunicationService;
import br.com.jarch.core.crud.communication.MessageBuilder;
import br.com.jarch.core.model.UserInformation;

import java.util.Collection;

import javax.enterprise.event.Observes;

import static br.com.mivalin.admfis.client.comunicacaointerno.ComunicacaoMensagemType.ABERTURA_ORDEM_SERVICO;
import static br.com.mivalin.admfis.client.comunicacaointerno.ComunicacaoMensagemType.ALTERACAO_ORDEM_SERVICO;
import static br.com.jarch.core.type.MomentType.AFTER;
import static br.com.jarch.core.util.BundleUtils.messageBundleParam;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public class ComunicacaoMensagemObserver {

    /**
     * Runs after a new service order is persisted and sends each linked auditor an opening
     * message, titled with the order code and carrying no link. The communication service and the
     * current user are supplied by CDI as extra observer parameters.
     */
    private void aberturaOrdemServico(@Observes @JArchEventInsert(momentPersist = AFTER) OrdemServicoEntity ordemServico,
                                      CommunicationService communicationService,
                                      UserInformation userInformation) {
        ordemServico.getListaAuditor().stream()
            .forEach((a) -> communicationService.insert(new CommunicationEntity(
                MessageBuilder.newInstance()
                    .from(userInformation.get().getId())
                    .to(a.getAuditor().getUsuario().getId())
                    .type(ABERTURA_ORDEM_SERVICO.getCodigo())
                    .code(ordemServico.getId())
                    .title(messageBundleParam("message.tituloMensagemAuditorAberturaOrdemServico", ordemServico.getCodigo()))
                    .body(messageBundleParam("message.corpoMensagemAuditorAberturaOrdemServico", ordemServico.getCodigo()))
                    .build())));
        }

    /**
     * Skipping inside a finalize-task context means messages are sent only when the event is fired
     * outside one. Services here come from getInstance rather than from parameters.
     */
    private void avisaAuditoresGeracaoOrdemServicoComplementar(@Observes @AdmfisOrdemServicoComplementar OrdemServicoEntity ordemServico) {
        if (BpmService.getInstance().isCheckedFinalizeTaskContext())
            return;

        // The link points to the communication list filtered by type and code. For an order with
        // id 40 this gives type=2&code=40.
        ordemServico.getListaAuditor()
            .forEach(a -> CommunicationService.getInstance().insert(new CommunicationEntity(
                MessageBuilder.newInstance()
                    .from(UserInformation.getInstance().get().getId())
                    .to(a.getAuditor().getUsuario().getId())
                    .type(ALTERACAO_ORDEM_SERVICO.getCodigo())
                    .code(ordemServico.getId())
                    .title(messageBundleParam("message.tituloMensagemAuditorAlteracaoOrdemServico", ordemServico.getCodigo()))
                    .body(messageBundleParam("message.corpoMensagemAuditorAlteracaoOrdemServico", ordemServico.getCodigo()))
                    .link("../communication/communicationList.jsf?type=" + ALTERACAO_ORDEM_SERVICO.getCodigo() + "&code=" + ordemServico.getId())
                    .build()))
            );
    }

    /**
     * Observes every merge of a service order, so this early return keeps non-cancelled updates
     * from producing messages.
     */
    private void cancelamentoOrdemServico(@Observes @JArchEventChange(momentMerge = AFTER) OrdemServicoEntity ordemServico,
                                          CommunicationService communicationService,
                                          UserInformation userInformation) {
        if (!ordemServico.isCancelada()) {
            return;
        }

        ordemServico.getListaAuditor().stream()
            .forEach((a) -> communicationService.insert(new CommunicationEntity(
                MessageBuilder.newInstance()
                    .from(userInformation.get().getId())
                    .to(a.getAuditor().getUsuario().getId())
                    .type(ALTERACAO_ORDEM_SERVICO.getCodigo())
                    .code(ordemServico.getId())
                    .title(messageBundleParam("message.tituloMensagemAuditorCancelamentoOrdemServico", ordemServico.getCodigo()))
                    .body(messageBundleParam("message.corpoMensagemAuditorCancelamentoOrdemServico", ordemServico.getCodigo()))
                    .build())));
    }

    /**
     * Notifies managers when a request is saved while a BPM task is being finalized.
     */
    private void finalizacaoSolicitacao(@Observes @JArchEventInsertChange(momentPersistMerge = AFTER) SolicitacaoEntity solicitacao,
                                        UserInformation userInformation,
                                        CommunicationService communicationService) {
        if (!BpmService.getInstance().isCheckedFinalizeTaskContext()) {
            return;
        }

        // The progress record's code is preferred. Without a progress record, the request is
        // expected to have a service order, whose code is used instead.
        String codigoDocumento = nonNull(solicitacao.getAndamento()) ? solicitacao.getAndamento().getCodigo() : solicitacao.getOrdemServico().getCodigo();

        // The configured manager position decides who is notified. Users holding that position are
        // loaded first, and then the auditors whose user is among them.
        CargoCorporativoEntity cargoUsuarioGestor = ParametroCargoUsuarioGestor.getInstance().getValue();

        Collection<UsuarioCorporativoEntity> usuarios = UsuarioCorporativoRepository.getInstance().searchAllBy(UsuarioCorporativoEntity_.cargo, cargoUsuarioGestor);

         // Each element here is an auditor itself, so the recipient is read directly from
         // getUsuario, unlike the order's auditor list, which goes through getAuditor.
         AuditorRepository.getInstance()
                .searchAllBy("usuario", usuarios)
                .forEach(a -> communicationService.insert(new CommunicationEntity(
                            MessageBuilder.newInstance()
                                .from(userInformation.get().getId())
                                .to(a.getUsuario().getId())
                                .type(ComunicacaoMensagemType.SOLICITACAO.getCodigo())
                                .code(solicitacao.getId())
                                .title(messageBundleParam("message.tituloMensagemGestorSolicitacao", solicitacao.getTipoDescricao(), codigoDocumento))
                                .body(messageBundleParam("message.corpoMensagemGestorSolicitacao", solicitacao.getTipoDescricao(), codigoDocumento))
                                .build())));
    }

    /**
     * Runs when an evaluation of a request is saved during task finalization and informs the
     * auditors of the request's service order of the outcome.
     */
    private void finalizacaoAvaliacao(@Observes @JArchEventInsertChange(momentPersistMerge = AFTER) AvaliacaoEntity avaliacao,
                                      UserInformation userInformation,
                                      CommunicationService communicationService) {

        if (!BpmService.getInstance().isCheckedFinalizeTaskContext())
            return;

        // getAprovado is unboxed, so a null value throws before any message is built.
        String aprovacao = (avaliacao.getAprovado() ? "APROVADO" : "REJEITADO");
        // The document code follows the same rule as for requests: the progress record's code if
        // present, otherwise the service order's code.
        String codigoDocumento = (isNull(avaliacao.getSolicitacao().getAndamento()) ? avaliacao.getSolicitacao().getOrdemServico().getCodigo() : avaliacao.getSolicitacao().getAndamento().getCodigo());

        avaliacao.getSolicitacao().getOrdemServico().getListaAuditor().stream()
            .forEach(a -> communicationService.insert(new CommunicationEntity(
                MessageBuilder.newInstance()
                    .from(userInformation.get().getId())
                    .to(a.getAuditor().getUsuario().getId())
                    .type(ComunicacaoMensagemType.AVALIACAO_SOLICITACAO.getCodigo())
                    .code(avaliacao.getId())
                    .title(messageBundleParam("message.tituloMensagemAuditorAvaliacaoSolicitacao", avaliacao.getSolicitacao().getTipoDescricao(), codigoDocumento))
                    .body(messageBundleParam("message.corpoMensagemAuditorAvaliacaoSolicitacao", aprovacao, avaliacao.getSolicitacao().getTipoDescricao(), codigoDocumento))
                    .build())));
        }

    /**
     * Notifies the auditors of the progress record's service order when a quality evaluation is
     * saved during task finalization. The body adds the work paper description to the outcome and
     * the progress code.
     */
    private void avaliacaoQualidade(@Observes @JArchEventInsertChange(momentPersistMerge = AFTER) AndamentoQualidadeEntity andamentoQualidade,
                                    UserInformation userInformation,
                                    CommunicationService communicationService) {
        if (!BpmService.getInstance().isCheckedFinalizeTaskContext())
            return;

        String aprovacao = andamentoQualidade.getAprovado() ? "APROVADO" : "REJEITADO";

        andamentoQualidade.getAndamento().getOrdemServico().getListaAuditor().stream()
            .forEach(a -> communicationService.insert(new CommunicationEntity(
                MessageBuilder.newInstance()
                    .type(ComunicacaoMensagemType.AVALIACAO_QUALIDADE.getCodigo())
                    .code(andamentoQualidade.getId())
                    .from(userInformation.get().getId())
                    .to(a.getAuditor().getUsuario().getId())
                    .title(messageBundleParam("message.tituloMensagemAuditorAvaliacaoQualidade", aprovacao, andamentoQualidade.getAndamento().getCodigo()))
                    .body(messageBundleParam("message.corpoMensagemAuditorAvaliacaoQualidade", aprovacao, andamentoQualidade.getAndamento().getPapelTrabalho().getDescricao(), andamentoQualidade.getAndamento().getCodigo()))
                    .build())));
    }

}
