/*
 * List screen for evaluations. When opened from a workflow task, it calls change for the
 * evaluation whose id the task holds locally, or calls insert when there is none. Outside a task,
 * init does nothing and the generic list behaviour applies.
 */
package br.com.mivalin.admfis.web.avaliacao;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoRepository;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoService;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaAvaliacaoAction extends CrudListController<AvaliacaoEntity, AvaliacaoService, AvaliacaoRepository> {
	@PostConstruct
	private void init() {
		Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
		if (taskBean.isPresent()) {
			// The id is read as a local variable of the task itself, not of the process execution.
			Long idAvaliacao = BpmService.getInstance().getVariableLocalTask(taskBean.get().getId(), "idAvaliacao");
			if (idAvaliacao != null) {
				callChange(idAvaliacao);
			} else {
				callInsert();
			}
		}
	}
	
	public String getPageData() {
		return "dadosAvaliacao.jsf";
	}
	
}
