/*
 * Two actions on the BPM task held in context: SALVA_RASCUNHO stores the given variables as
 * task-local values, while FINALIZA_TAREFA writes them to the process instance and then completes
 * the task with them. Both return without effect when the context task is already completed or
 * absent.
 */
package br.com.mivalin.admfis.client.task;

import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;

import java.util.Map;

public enum AcaoTaskType {

	SALVA_RASCUNHO {
		@Override
		public void executa(Map<String, Object> mapVariaveis) {
			if (BpmService.getInstance().isCompletedTaskContext()) {
				return;
			}
			TaskBean taskSave = BpmService.getInstance().getTaskContext().orElse(null);
			if (taskSave == null) {
				return;
			}
			BpmService.getInstance().setVariablesLocalTask(taskSave.getId(), mapVariaveis);
		}
	},
	FINALIZA_TAREFA {
		@Override
		public void executa(Map<String, Object> mapVariaveis) {
			if (BpmService.getInstance().isCompletedTaskContext()) {
				return;
			}
			TaskBean taskComplete = BpmService.getInstance().getTaskContext().orElse(null);
			if (taskComplete == null) {
				return;
			}
			BpmService.getInstance().setVariablesRuntimeService(taskComplete.getProcessInstanceId(), mapVariaveis);
			BpmService.getInstance().complete(taskComplete.getId(), mapVariaveis);
		}
	};

	public abstract void executa(Map<String, Object> mapVariaveis);

	/**
	 * Picks finishing only when the context task is marked as an end task; no task, or any other
	 * task, yields the draft-saving action.
	 */
	public static AcaoTaskType getInstance() {
		if (BpmService.getInstance().getTaskContext().filter(TaskBean::isEndTask).isPresent()) {
			return FINALIZA_TAREFA;
		}
		return SALVA_RASCUNHO;
	}
}
