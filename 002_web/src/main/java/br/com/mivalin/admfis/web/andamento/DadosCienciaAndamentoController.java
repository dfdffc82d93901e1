/*
 * Backs the screen where the taxpayer's ciência (acknowledgement) of an andamento is recorded or
 * removed. init makes sure an AndamentoCienciaEntity exists, pre-filling it for RAAF documents and
 * locking the master form when one was already saved. For TEAF documents it also loads a parameter
 * and a list of blocking andamentos. The date getters and setters bridge the LocalDateTime field
 * to java.util.Date for the page and bound the allowed acknowledgement date.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicDirectController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudDataDetail;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.util.DateUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosCienciaAndamentoController extends DadosAndamentoAction {

    @Inject
    private CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo;

    private List<AndamentoEntity> listaAndamentoSalvoBloqueandoCienciaTeaf;

    private boolean observacaoObrigatorio;

    @PostConstruct
    private void init() {
        // A new ciência is linked both ways, andamento to ciência and back, before any field is
        // set.
        if (getEntity().getAndamentoCiencia() == null) {
            AndamentoCienciaEntity andamentoCiencia = new AndamentoCienciaEntity();
            andamentoCiencia.setAndamento(getEntity());
            getEntity().setAndamentoCiencia(andamentoCiencia);
            if (getEntity().isRaaf()) {
                // RAAF documents start as in-person with the current moment as the acknowledgement
                // time.
                andamentoCiencia.setTipoCiencia(CienciaType.PRESENCIAL);
                andamentoCiencia.setDataHoraCiencia(LocalDateTime.now());
            }
        } else {
            // An existing ciência locks the master form, so only the add and remove actions below
            // change it.
            setBlockedMaster(true);
        }
        if (getEntity().isTeaf()) {
            observacaoObrigatorio = ParametroAdmfisUtils.isObrigatorioObservacaoTeaf();
            // Only TEAF documents fill this list and the observation flag. For other kinds the
            // list stays null and the flag stays false.
            listaAndamentoSalvoBloqueandoCienciaTeaf = new ArrayList<>(getRepository().buscaTodosSemCienciaBloqueandoCienciaTeafPor(getEntity().getOrdemServico()));
        }
        getAndamentoHelper().setAndamento(getEntity());
        getAndamentoHelper().configuraCompetenciaObrigacaoAcessoria();
    }

    @Override
    public String getPageList() {
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "listaCienciaAndamento.jsf?andamento=" + getEntity().getPapelTrabalho().getSigla();
    }

    @JArchDynamicDirectController(id = "adicionaCienciaDocumento", labelMenu = "label.adicionaCiencia", icon = "ui-icon-calendar")
    public void adicionaCienciaDocumento() {
        try {
            getService().adicionaCiencia(getEntity());
            JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
        } catch (RuntimeException e) {
            JavaScriptUtils.showMessageHeaderError(e);
        }
    }

    @JArchDynamicDirectController(id = "removeCienciaDocumento", labelMenu = "label.removeCiencia", icon = "ui-icon-trash")
    public void removeCienciaDocumento() {
        try {
            getService().removeCiencia(getEntity());
            JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
        } catch (RuntimeException e) {
            JavaScriptUtils.showMessageHeaderError(e);
        }
    }

    public Collection<CienciaType> getListaCiencias() {
        return CienciaType.getCollection();
    }

    public CrudDataDetail<OrdemServicoTributoEntity> getDataDetailOrdemServicoTributo() {
        return dataDetailOrdemServicoTributo;
    }

    public void setDataDetailOrdemServicoTributo(CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo) {
        this.dataDetailOrdemServicoTributo = dataDetailOrdemServicoTributo;
    }

    @Override
    public boolean isShowMessageSuccess() {
        return false;
    }

    public Date getDataHoraCiencia() {
        if (getEntity().getAndamentoCiencia().getDataHoraCiencia() == null) {
            return null;
        }
        return DateUtils.toDate(getEntity().getAndamentoCiencia().getDataHoraCiencia());
    }

    public void setDataHoraCiencia(Date dataHoraCiencia) {
        if (dataHoraCiencia == null) {
            getEntity().getAndamentoCiencia().setDataHoraCiencia(null);
        } else {
            getEntity().getAndamentoCiencia().setDataHoraCiencia(DateUtils.toLocalDateTime(dataHoraCiencia));
        }
    }

    public Date getDataMinimaCiencia() {
        // The earliest allowed date is the lavratura date with hour, minute and second zeroed. A
        // lavratura at 15:30 on some day allows any time from 00:00 of that day.
        return DateUtils.toDate(getEntity().getDataLavratura().withHour(0).withMinute(0).withSecond(0));
    }

    public Date getDataMaximaCiencia() {
        // Edital acknowledgements may be dated up to 90 days ahead. For example, opened at 10:00,
        // the limit is 10:00 ninety days later.
        if (getEntity().getAndamentoCiencia().isTipoCienciaEdital()) {
            return DateUtils.toDate(LocalDateTime.now().plusDays(90));
        }
        // Every other type is capped at 23:59:59 today, so future days cannot be chosen.
        return DateUtils.toDate(LocalDateTime.now().withHour(23).withMinute(59).withSecond(59));
    }

    public boolean isObservacaoObrigatorio() {
        return observacaoObrigatorio;
    }

    public List<AndamentoEntity> getListaAndamentoSalvoBloqueandoCienciaTeaf() {
        return listaAndamentoSalvoBloqueandoCienciaTeaf;
    }

    public void verificaCienciaAposEncerramento() {
        // Only warns and does not block saving. The check runs only when a ciência with a time
        // exists. It compares the acknowledgement's calendar date with the service order's closing
        // limit, so a ciência on the limit day itself raises no warning, and one on the next day
        // does.
        if (getEntity().getAndamentoCiencia() != null && getEntity().getAndamentoCiencia().getDataHoraCiencia() != null) {
            if (getEntity().getAndamentoCiencia().getDataHoraCiencia().toLocalDate().isAfter(getEntity().getOrdemServico().getDataLimiteEncerramento())) {
                JavaScriptUtils.showMessageHeaderWarning(BundleUtils.messageBundle("message.dataHoraCienciaForaPrazoOrdemServico"));
            }
        }
    }
}
