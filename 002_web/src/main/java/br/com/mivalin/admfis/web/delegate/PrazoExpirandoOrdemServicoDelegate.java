/*
 * Warns that a service order's deadline is about to expire. The order is loaded from
 * idOrdemServico. One message then goes to each auditor assigned to it, to every auditor flagged
 * isGestor, and to the order's last-modifying user. Each message body includes the order code and
 * the configured alert period for document acknowledgement.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.auditor.AuditorRepository;
import br.com.mivalin.admfis.client.auditor.AuditorService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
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
public class PrazoExpirandoOrdemServicoDelegate implements JavaDelegate {

    /**
     * Resolved via Instance on every get(), so each message send looks up the communication
     * service at that moment.
     */
    @Inject
    private Instance<CommunicationService> communicationService;

    @Inject
    private Instance<OrdemServicoService> ordemServicoFachada;

    @Inject
    private Instance<AuditorService> auditorFachada;

    @Override
    public void execute(DelegateExecution delegateExecution) throws Exception {
        ContextoContainer.gravaInformacoesContexto(delegateExecution);

        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find((Long) delegateExecution.getVariable("idOrdemServico"));

        // Each assignment link supplies its auditor's user id as the recipient.
        ordemServico.getListaAuditor().stream().forEach(a -> {
            gravaMensagem(ordemServico, a.getAuditor().getUsuario().getId());
        });

        AuditorRepository.getInstance().searchAll().stream()
                .filter(AuditorEntity::isGestor)
                .forEach(a -> {
                    gravaMensagem(ordemServico, a.getUsuario().getId());
                });

        // A user who belongs to more than one of these groups receives one message per group,
        // since no step filters duplicates.
        gravaMensagem(ordemServico, ordemServico.getUsuarioAlteracaoId());
    }

    private void gravaMensagem(OrdemServicoEntity ordemServico, Long idDestinatario) {
        String tituloMensagem = BundleUtils.messageBundleParam("message.tituloMensagemPrazoOrdemServicoExpirando", ordemServico.getCodigo());
        // Concatenating with an empty string converts the numeric alert period to text for the
        // bundle argument; for example, 5 becomes "5".
        String corpoMensagem = BundleUtils.messageBundleParam("message.corpoMensagemPrazoOrdemServicoExpirando", ordemServico.getCodigo(), ParametroAdmfisUtils.getPrazoAlertaExpiracaoCienciaDocumento() + "");

        communicationService.get().insert(new CommunicationEntity(
                MessageBuilder.newInstance()
                        .to(idDestinatario)
                        .code(ordemServico.getId())
                        .title(tituloMensagem)
                        .body(corpoMensagem)
                        .build())
        );
    }

}
