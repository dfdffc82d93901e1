/*
 * On a GET request, removes running instances of process admfis-auditoria whose open user tasks
 * all contain RAAF in their names. Instance ids come from an execution query, and each instance's
 * tasks are then queried and judged one at a time. Deletions use the reason text shown and four
 * true flags. LogUtils.start and end bracket the run, and an exception stops it and is logged.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.jarch.util.LogUtils;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.runtime.Execution;
import org.camunda.bpm.engine.task.Task;

@WebServlet("/ExclusaoInstanciaCienciaRaafServlet")
public class ExclusaoInstanciaCienciaRaafServlet extends HttpServlet {

    @Inject
    private ProcessEngine processEngine;

    @Inject
    private TaskService taskService;

    @Override
    @SuppressWarnings("Duplicates")
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) {
        apagaFluxoSomenteCienciaRaaf();
    }

    private void apagaFluxoSomenteCienciaRaaf() {
        LogUtils.start();
        try {
            // One instance can have several executions, so ids are deduplicated before counting.
            List<String> processInstanceIds = processEngine.getRuntimeService()
                .createExecutionQuery()
                .processDefinitionKey("admfis-auditoria")
                .list()
                .stream()
                .map(Execution::getProcessInstanceId)
                .distinct()
                .collect(Collectors.toList());

            int total = processInstanceIds.size();
            int atual = 1;
            for (String processInstanceId : processInstanceIds) {
                LogUtils.generate("Analisando " + atual++ + "/" + total);
                List<Task> tasksUser = taskService.createTaskQuery().processInstanceId(processInstanceId).list();

                // Example: an instance whose only task is Ciência RAAF is deleted. Ciência RAAF
                // plus Emitir AI keeps it. An instance with no tasks is also kept, even though
                // allMatch is true on an empty list.
                if (!tasksUser.isEmpty() && tasksUser.stream().allMatch(t -> t.getName().contains("RAAF"))) {
                    LogUtils.generate("Apagando ProcessInstanceId = " + processInstanceId);
                    processEngine.getRuntimeService().deleteProcessInstance(processInstanceId, "Removido fluxo somente Ciência RAAF", true, true, true, true);
                }
            }
            LogUtils.end();
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }
}
