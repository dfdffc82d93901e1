/*
 * Warns that the acknowledgement deadline of an andamento record is about to expire. The
 * work-paper code in the andamento variable selects which process variable holds the record id,
 * and the record is loaded from it. One message then goes to each auditor on the record's service
 * order and to each auditor flagged isGestor. The title and body come from the message bundle,
 * filled with the work-paper description and the record code.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.auditor.AuditorRepository;
import br.com.mivalin.admfis.client.comunicacaointerno.ComunicacaoMensagemType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.crud.communication.CommunicationEntity;
import br.com.jarch.core.crud.communication.CommunicationService;
import br.com.jarch.core.crud.communication.MessageBuilder;
import br.com.jarch.core.util.BundleUtils;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class PrazoExpirandoCienciaDocumentoDelegate implements JavaDelegate {

    /**
     * Looked up through Instance on each get(), so every message send resolves the communication
     * service at that moment.
     */
    @Inject
    private Instance<CommunicationService> communicationFacade;

    @Override
    public void execute(DelegateExecution delegateExecution) throws Exception {
        ContextoContainer.gravaInformacoesContexto(delegateExecution);

        String siglaPapelTrabalho = (String) delegateExecution.getVariable("andamento");
        PapelTrabalhoType papelTrabalho = PapelTrabalhoType.siglaParaEnumerado(siglaPapelTrabalho);
        // getVariable searches this execution and its parent scopes, so the id may have been set
        // higher up in the process.
        Long idAndamento = (Long) delegateExecution.getVariable(papelTrabalho.getVariavelBpmIdAndamento());
        AndamentoEntity andamento = AndamentoRepository.getInstance().find(idAndamento);

        andamento.getOrdemServico().getListaAuditor().forEach(a ->
                gravaMensagem(andamento, a.getAuditor().getUsuario().getId()));

        // searchAll loads every auditor and filters them in memory, so a gestor who is also on the
        // order receives two messages.
        AuditorRepository.getInstance().searchAll().stream()
                .filter(AuditorEntity::isGestor)
                .forEach(a -> gravaMensagem(andamento, a.getUsuario().getId()));
    }

    private void gravaMensagem(AndamentoEntity andamento, Long destinatario) {
        communicationFacade.get().insert(new CommunicationEntity(
                MessageBuilder.newInstance()
                        .to(destinatario)
                        .type(ComunicacaoMensagemType.PRAZO_CIENCIA_ANDAMENTO.getCodigo())
                        .code(andamento.getId())
                        .title(BundleUtils.messageBundleParam("message.tituloMensagemPrazoCienciaAndamentoExpirando", andamento.getPapelTrabalho().getDescricao(), andamento.getCodigo()))
                        .body(BundleUtils.messageBundleParam("message.corpoMensagemPrazoCienciaAndamentoExpirando", andamento.getPapelTrabalho().getDescricao(), andamento.getCodigo()))
                        .build())
        );
    }

}
