/*
 * Notifies the people on a service order that the TIAF issuance deadline has expired, sending one
 * internal message per recipient. The tenant and a system user are set from process state first.
 * The order is then loaded with its auditors filled in. Each auditor's user, plus the order's
 * last-modifying user, gets a message whose title and body come from configured format templates
 * filled with the order code.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.comunicacaointerno.ComunicacaoMensagemType;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.core.crud.communication.CommunicationEntity;
import br.com.jarch.core.crud.communication.CommunicationService;
import br.com.jarch.core.crud.communication.MessageBuilder;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class PrazoExpiracaoEmissaoTiafDelegate implements JavaDelegate {

    /**
     * Resolved through Instance on each get(), so the service is obtained when a message is sent
     * rather than when the delegate is created.
     */
    @Inject
    private Instance<CommunicationService> communicationService;

    @Override
    public void execute(DelegateExecution delegateExecution) {
        // Parsing the toString form accepts the variable whether it was stored as a Long, an
        // Integer or a String.
        long idMultiTenant = Long.parseLong(delegateExecution.getVariable("idMultiTenant").toString());
        MultiTenant.getInstance().set(idMultiTenant);

        UserInformation.getInstance().setUserSystem();

        Long idOrdemServico = Long.valueOf(delegateExecution.getVariable("idOrdemServico").toString());
        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().buscaUmComAuditoresPreenchidoPor(idOrdemServico);

        // Recipients are not deduplicated, so a user who is both an auditor and the last editor
        // receives two messages.
        ordemServico.getListaAuditor().forEach(a -> gravaMensagem(a.getOrdemServico(), a.getAuditor().getUsuario().getId()));
        gravaMensagem(ordemServico, ordemServico.getUsuarioAlteracaoId());
    }

    private void gravaMensagem(OrdemServicoEntity ordemServico, Long destinatario) {
        String titulo = String.format(ParametroAdmfisUtils.getPrazoExpiracaoEmissaoTiafTituloMensagem(), ordemServico.getCodigo());
        String corpo = String.format(ParametroAdmfisUtils.getPrazoExpiracaoEmissaoTiafCorpoMensagem(), ordemServico.getCodigo());
        communicationService.get()
                .insert(new CommunicationEntity(MessageBuilder.newInstance()
                        .to(destinatario)
                        .type(ComunicacaoMensagemType.PRAZO_EMISSAO_TIAF.getCodigo())
                        .code(ordemServico.getId())
                        .title(titulo)
                        .body(corpo)
                        .build()));
    }

}
