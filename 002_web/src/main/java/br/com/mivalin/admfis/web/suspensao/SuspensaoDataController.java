/*
 * Data controller for service orders that serves three dynamic actions: suspending an order, and
 * recording auditor or taxpayer acknowledgement of a suspension. The id from getIdDynamicAction
 * selects the mode. In either acknowledgement mode, init blocks the master record and loads the
 * suspension named by the request parameter idSuspensao, copying its dates and reason into fields
 * the page binds to. suspendeOrdemServico sends those fields with the current order to
 * SuspensaoService. The acknowledgement methods send the loaded suspension, so they depend on init
 * having received a non-zero id.
 */
package br.com.mivalin.admfis.web.suspensao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.suspensao.SuspensaoCienciaEntity;
import br.com.mivalin.admfis.client.suspensao.SuspensaoCienciaService;
import br.com.mivalin.admfis.client.suspensao.SuspensaoEntity;
import br.com.mivalin.admfis.client.suspensao.SuspensaoRepository;
import br.com.mivalin.admfis.client.suspensao.SuspensaoService;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.util.JsfUtils;

import java.time.LocalDate;
import java.util.Collection;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class SuspensaoDataController extends CrudDataController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

    /**
     * These three fields start null in suspend mode and are filled by the form before
     * suspendeOrdemServico runs.
     */
    private LocalDate dataInicio;
    private LocalDate dataFim;
    private String motivoSuspensao;
    /**
     * Stays null unless init ran in an acknowledgement mode with a non-zero idSuspensao.
     */
    private SuspensaoEntity suspensao;

    @PostConstruct
    private void init() {
        if (isCienciaAuditor() || isCienciaContribuinte()) {
            // Called before the id check, so the master stays blocked even when no suspension is
            // loaded.
            blockedMaster();

            // A missing parameter defaults to "0", meaning no suspension. A non-numeric value
            // makes Long.valueOf throw NumberFormatException.
            Long idSuspensao = Long.valueOf(JsfUtils.getParameterRequest("idSuspensao", "0"));
            if (idSuspensao.equals(0L)) {
                return;
            }
            suspensao = SuspensaoRepository.getInstance().loadCrud(idSuspensao);
            dataInicio = suspensao.getDataInicio();
            dataFim = suspensao.getDataFim();
            motivoSuspensao = suspensao.getMotivo();

            if (isCienciaContribuinte()) {
                // In taxpayer mode a new acknowledgement entity is created and linked in both
                // directions. The form can then fill it, and adicionaCienciaContribuinte receives
                // it attached to the suspension.
                SuspensaoCienciaEntity suspensaoCiencia = SuspensaoCienciaService.getInstance().createEntity();
                suspensaoCiencia.setSuspensao(suspensao);
                suspensao.setSuspensaoCiencia(suspensaoCiencia);
            }
        }
    }

    public String getPageList() {
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "suspensaoList.jsf";
    }

    public void suspendeOrdemServico() {
        SuspensaoService.getInstance().suspende(getEntity(), dataInicio, dataFim, motivoSuspensao);
    }

    public void cientificaCienciaAuditor() {
        SuspensaoService.getInstance().geraCienciaAuditor(suspensao);
    }

    public void cientificaCienciaContribuinte() {
        SuspensaoService.getInstance().adicionaCienciaContribuinte(suspensao);
    }

    /**
     * These action ids must match the ids declared on SuspensaoListController's dynamic-action
     * annotations.
     */
    public boolean isSuspender() {
        return getIdDynamicAction().equals("suspenderOrdemServico");
    }

    public boolean isCienciaAuditor() {
        return getIdDynamicAction().equals("idCienciaAuditorSuspenderOrdemServico");
    }

    public boolean isCienciaContribuinte() {
        return getIdDynamicAction().equals("idCienciaContribuinteSuspenderOrdemServico");
    }

    public String getMotivoSuspensao() {
        return motivoSuspensao;
    }

    public void setMotivoSuspensao(String motivoSuspensao) {
        this.motivoSuspensao = motivoSuspensao;
    }

    public boolean isDeveExibirNivel() {
        return RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal();
    }

    public LocalDate getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(LocalDate dataInicio) {
        this.dataInicio = dataInicio;
    }

    public LocalDate getDataFim() {
        return dataFim;
    }

    public void setDataFim(LocalDate dataFim) {
        this.dataFim = dataFim;
    }

    /**
     * Recomputed on every call from the server clock.
     */
    public LocalDate getDataAtual() {
        return LocalDate.now();
    }

    public Collection<CienciaType> getListaCiencias() {
        return CienciaType.getCollection();
    }

    public SuspensaoEntity getSuspensao() {
        return suspensao;
    }

    public void setSuspensao(SuspensaoEntity suspensao) {
        this.suspensao = suspensao;
    }
}
