/*
 * List controller for service orders that declares the three dynamic actions handled by
 * SuspensaoDataController. The suspend action is disabled for orders already suspended. Both
 * acknowledgement actions have elRendered fixed to false, so they are opened only through
 * callActionDynamic in a BPM task. On construction it first handles any BPM task context, which
 * may redirect or open an action. It then masks the order-code and protocol search fields and
 * registers two named parameters.
 */
package br.com.mivalin.admfis.web.suspensao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchDynamicShowDataControllers;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JsfUtils;

import javax.annotation.PostConstruct;

@JArchViewScoped
@JArchDynamicShowDataControllers({
        // elDisabled reads the suspensa property of ordemServico, so the button is disabled for an
        // order that is already suspended.
        @JArchDynamicShowDataController(id = "suspenderOrdemServico"
                , labelMenu = "label.suspender"
                , labelButton = "label.suspenderOrdemServico"
                , icon = "fa fa-pause"
                , nameMethodDataController = "suspendeOrdemServico"
                , elDisabled = "#{(o -> o.suspensa)(ordemServico)}"
        ),
        @JArchDynamicShowDataController(id = "idCienciaAuditorSuspenderOrdemServico"
                , labelMenu = "label.cientificar"
                , labelButton = "label.adicionarCienciaAuditor"
                , icon = "fa fa-check"
                , nameMethodDataController = "cientificaCienciaAuditor"
                , elRendered = "#{(() -> false)()}"
        ),
        @JArchDynamicShowDataController(id = "idCienciaContribuinteSuspenderOrdemServico"
                , labelMenu = "label.cientificar"
                , labelButton = "label.adicionarCiencia"
                , icon = "fa fa-check"
                , nameMethodDataController = "cientificaCienciaContribuinte"
                , elRendered = "#{(() -> false)()}"
        )
})
public class SuspensaoListController extends CrudListController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

    // Filled from the process variable in task context and appended to the data page URL, so
    // SuspensaoDataController.init can load the suspension.
    private Long idSuspensao;

    @PostConstruct
    private void init() {
        // A redirect here does not stop init: the return only leaves the helper, so the masks and
        // parameters are still applied.
        configuraAmbienteChamadaViaBpm();

        String mascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
        String mascaraProtocolo = ParametroAdmfisUtils.getMascaraProtocolo();

        this.getFieldSearch("codigo").ifPresent(f -> f.mask(mascaraOrdemServico));
        this.getFieldSearch("codigoProtocolo").ifPresent(f -> f.mask(mascaraProtocolo));

        // Registers the named parameters codigoSemTiaf set to "SEM TIAF" and papelTrabalhoTiaf set
        // to TERMO_INICIO on this list controller.
        this.addParam("codigoSemTiaf", "SEM TIAF");
        this.addParam("papelTrabalhoTiaf", PapelTrabalhoType.TERMO_INICIO);
    }

    private void configuraAmbienteChamadaViaBpm() {
        TaskBean taskBean = BpmService.getInstance().getTaskContext().orElse(null);

        if (taskBean == null) {
            return;
        }

        // contains matches the phrase anywhere in the task name. The process variable is
        // concatenated as it stands, so a null value yields "idAndamentoAnulacaoAto=null" in the
        // URL.
        if (taskBean.getName().contains("Aprovar Anulação Ato"))
        {
            Object idAndamentoAnulacaoAto = BpmService.getInstance().getVariableRuntimeService(taskBean.getProcessInstanceId(), "idAndamentoAnulacaoAto");
            JsfUtils.redirect("../emissaodocumento/listaEmissaoAndamento.jsf?anulacaoAto=S&idAndamentoAnulacaoAto=" + idAndamentoAnulacaoAto);
            return;
        }

        // Both ids are read by execution id, unlike the process-instance id used in the annulment
        // branch.
        idSuspensao = (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.getExecutionId(), "idSuspensao");
        Long idOrdemServico = (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.getExecutionId(), "idOrdemServico");

        // Only the exact value "S" counts. The two flags are checked independently, so if both are
        // "S", the auditor action is called first and then the taxpayer action.
        boolean cienciaAuditor = JsfUtils.getParameterRequest("cienciaAuditor", "N").equals("S");
        if (cienciaAuditor) {
            callActionDynamic(idOrdemServico, "idCienciaAuditorSuspenderOrdemServico");
        }
        boolean cienciaContribuinte = JsfUtils.getParameterRequest("cienciaContribuinte", "N").equals("S");
        if (cienciaContribuinte) {
            callActionDynamic(idOrdemServico, "idCienciaContribuinteSuspenderOrdemServico");
        }
    }


    public String getPageData() {
        // With idSuspensao 15 this returns "suspensaoData.jsf?idSuspensao=15". With null it
        // returns the bare page, and the data controller then falls back to its "0" default.
        return "suspensaoData.jsf" + (idSuspensao == null ? "" : "?idSuspensao=" + idSuspensao);
    }


}
