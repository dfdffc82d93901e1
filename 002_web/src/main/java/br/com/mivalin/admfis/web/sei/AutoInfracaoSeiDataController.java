/*
 * Form controller for an andamento entity that adds manual sending to SEI. After construction it
 * splits the entity's items into already-sent and available ones and puts the available ones into
 * a PrimeFaces dual list. enviaSei then turns each item moved to the target side into a new
 * AndamentoSeiEntity with consecutive order numbers. It adds these to the entity's sent list and
 * hands the batch to the external-system facade.
 */
package br.com.mivalin.admfis.web.sei;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiService;
import br.com.mivalin.admfis.client.andamento.EnvioManualSeiBean;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.web.andamento.DadosEmissaoAndamentoAction;
import br.com.jarch.core.annotation.JArchViewScoped;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.PostConstruct;

import org.primefaces.model.DualListModel;

@JArchViewScoped
public class AutoInfracaoSeiDataController extends DadosEmissaoAndamentoAction {

	private List<EnvioManualSeiBean> enviadosSei;

	private DualListModel<EnvioManualSeiBean> envioManualSeiDualListModel;

	public AutoInfracaoSeiDataController() {

	}

	@PostConstruct
	private void init() {
		enviadosSei = AndamentoSeiService.getInstance().geraSelecionado((AndamentoEntity) getEntity());
		List<EnvioManualSeiBean> disponiveis = AndamentoSeiService.getInstance()
				.geraDisponivel((AndamentoEntity) getEntity());
		List<EnvioManualSeiBean> selecionados = new ArrayList<>();
		// Removes every available item equal to an already-sent one, using
		// EnvioManualSeiBean.equals, so the picker never offers it again; the target side starts
		// empty.
		disponiveis.removeIf(as -> enviadosSei.stream().anyMatch(at -> at.equals(as)));
		envioManualSeiDualListModel = new DualListModel<>(disponiveis, selecionados);
	}

	@Override
	public String getPageList() {
		return "autoInfracaoSeiList.jsf";
	}

	@Override
	public boolean isBlockedMaster() {
		// The master record also stays locked while the enviarSei dynamic action is active, in
		// addition to whatever the parent blocks.
		return super.isBlockedMaster() || isAcaoDinamicaEnvioSei();
	}

	public boolean isAcaoDinamicaEnvioSei() {
		return "enviarSei".equals(getIdDynamicAction());
	}

	public List<EnvioManualSeiBean> getEnviadosSei() {
		return enviadosSei;
	}

	public void setEnviadosSei(List<EnvioManualSeiBean> enviadosSei) {
		this.enviadosSei = enviadosSei;
	}

	public DualListModel<EnvioManualSeiBean> getEnvioManualSeiDualListModel() {
		return envioManualSeiDualListModel;
	}

	public void setEnvioManualSeiDualListModel(DualListModel<EnvioManualSeiBean> envioManualSeiDualListModel) {
		this.envioManualSeiDualListModel = envioManualSeiDualListModel;
	}

	public void enviaSei() {
		// Numbering continues after the highest existing order. With sent orders 1, 2 and 5, the
		// first new item gets 6 and the second gets 7; an empty list starts at 1.
		int ordem = ((AndamentoEntity) getEntity()).getListaEnviadoSei().stream().mapToInt(AndamentoSeiEntity::getOrdem)
				.max().orElse(0);
		ordem++;
		Collection<AndamentoSeiEntity> andamentosSei = new ArrayList<>();
		for (EnvioManualSeiBean envioManualSeiBean : envioManualSeiDualListModel.getTarget()) {
			AndamentoSeiEntity andamentoSei = AndamentoSeiService.getInstance().createEntity();
			andamentoSei.setAiNldTcd((AndamentoEntity) getEntity());
			andamentoSei.setTipoEnvioManualSei(envioManualSeiBean.getTipo());
			andamentoSei.setIdReferencia(envioManualSeiBean.getId());
			andamentoSei.setDescricaoReferencia(envioManualSeiBean.getDescricao());
			andamentoSei.setDataHoraReferencia(envioManualSeiBean.getDataHora());
			andamentoSei.setOrdem(ordem);
			((AndamentoEntity) getEntity()).getListaEnviadoSei().add(andamentoSei);
			andamentosSei.add(andamentoSei);
			ordem++;
		}
		// Only the items created in this call go to the facade, although they were already
		// appended to the entity's list above.
		SistemaExternoAdmfisFacade.getInstance().enviaDocumentos(((AndamentoEntity) getEntity()), andamentosSei);
	}
}
