/*
 * Aligns the candidate users of open auditor tasks with each process instance's "idAuditores"
 * variable. For every instance holding that variable, it lists the active tasks of candidate group
 * AUDITOR. It then removes linked users missing from the list and adds list members not yet
 * linked. Each change is logged with the service order code, the instance id and the task name.
 * Any exception stops the whole run and is only printed.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.runtime.VariableInstance;
import org.camunda.bpm.engine.task.IdentityLink;
import org.camunda.bpm.engine.task.Task;

@WebServlet("/RegularizacaoTaskAuditorIndevidoServlet")
public class RegularizacaoTaskAuditorIndevidoServlet extends HttpServlet {

    @Inject
    private ProcessEngine processEngine;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        LogUtils.warning("*** INICIO DO PROCESSAMENTO !!! ***");
        try {

            // The query can return one entry per variable scope, so the same instance may be
            // visited more than once; a second pass finds nothing left to change.
            List<VariableInstance> variableInstances = processEngine.getRuntimeService().createVariableInstanceQuery().variableName("idAuditores").list();

            int total = variableInstances.size();
            int atual = 1;
            for (VariableInstance variableInstance : variableInstances) {
                System.out.println("Verificando " + atual++ + "/" + total);
                // The ids are compared by equals with identity-link user ids, which are strings,
                // so the list must hold strings for any of them to match.
                List<String> listaAuditores = (List<String>) processEngine.getRuntimeService().getVariable(variableInstance.getProcessInstanceId(), "idAuditores");

                // Restricted to active tasks of this one instance that carry the AUDITOR candidate
                // group.
                List<Task> listaTask = processEngine.getTaskService()
                        .createTaskQuery()
                        .active()
                        .taskCandidateGroup("AUDITOR")
                        .processInstanceId(variableInstance.getProcessInstanceId())
                        .list();

                for (Task task : listaTask) {
                    // Only links that name a user are kept, so group links such as the AUDITOR
                    // candidate group are neither compared nor removed.
                    List<IdentityLink> listaAuditoresTask = processEngine.getTaskService().getIdentityLinksForTask(task.getId()).stream()
                            .filter(l -> l.getUserId() != null)
                            .collect(Collectors.toList());

                    for (IdentityLink identityLink : listaAuditoresTask) {
                        // A linked user missing from the list is removed as a candidate. For
                        // example, with list ["4","9"] and linked users 4 and 7, user 7 is
                        // removed.
                        if (!listaAuditores.stream().anyMatch(a -> a.equals(identityLink.getUserId()))) {
                            String codigoOrdemServico = getOrdemServico(task, processEngine);
                            LogUtils.generate("OS: " + codigoOrdemServico + " PROCESSINSTANCE: " + task.getProcessInstanceId() + " TASK: " + task.getName() + " REMOVER: " + identityLink.getUserId());
                            processEngine.getTaskService().deleteCandidateUser(task.getId(), identityLink.getUserId());
                        }
                    }

                    for (String auditor : listaAuditores) {
                        // Continuing the example, "9" has no link and is added, while "4" is
                        // already linked and stays.
                        if (!listaAuditoresTask.stream().anyMatch(l -> l.getUserId().equals(auditor))) {
                            String codigoOrdemServico = getOrdemServico(task, processEngine);
                            LogUtils.generate("OS: " + codigoOrdemServico + " PROCESSINSTANCE: " + task.getProcessInstanceId() + " TASK: " + task.getName() + " ADICIONAR: " + auditor);
                            processEngine.getTaskService().addCandidateUser(task.getId(), auditor);
                        }
                    }
                }

                System.out.println("Verificado " + atual + "/" + total);
            }

            LogUtils.warning("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the instance's "codigoOrdemServico" variable and returns the string form of any value
     * found, or an empty string when there is none. The result is used only in log lines.
     */
    private static String getOrdemServico(Task task, ProcessEngine processEngine) {
        String codigoOrdemServico = processEngine.getRuntimeService().createVariableInstanceQuery()
                .processInstanceIdIn(task.getProcessInstanceId())
                .variableName("codigoOrdemServico")
                .list().stream().map(v -> v.getValue().toString()).findAny().orElse("");
        return codigoOrdemServico;
    }

    private void showLogErro(ProcessInstance processInstance) {
        LogUtils.warning("NAO FOI POSSIVEL REGULARIZAR ! ProcessInstanceId = " + processInstance.getId());
        processEngine.getRuntimeService().createVariableInstanceQuery()
                .processInstanceIdIn(processInstance.getId())
                .list().stream()
                .sorted(Comparator.comparing(VariableInstance::getName))
                .collect(Collectors.toList()).forEach(v -> LogUtils.generate(v.getName() + ": " + v.getValue()));
    }
}
