/*
 * Reconciles the "idAuditores" process variable with the auditor ids held by the matching service
 * order, for every process instance that has that variable. For each instance it selects the
 * tenant stored on the instance and loads the order with its auditor list fetched. It then
 * compares the two id lists as strings and overwrites the process variable with the order's list
 * when they differ. The whole run executes as the system user; progress goes to standard output
 * and changes go to the log.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoJpqlBuilder;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.runtime.VariableInstance;

@WebServlet("/RegularizacaoIdsAuditoresServlet")
public class RegularizacaoIdsAuditoresServlet extends HttpServlet {

    @Inject
    private ProcessEngine processEngine;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The system user is set once, before the loop, and stays in place for every instance
        // processed.
        UserInformation.getInstance().setUserSystem();


        List<VariableInstance> variableInstances = processEngine.getRuntimeService().createVariableInstanceQuery().variableName("idAuditores").list();

        int total = variableInstances.size();
        int atual = 1;
        for (VariableInstance variableInstance : variableInstances) {
            System.out.println("Verificando " + atual++ + "/" + total);
            String processInstanceId = variableInstance.getProcessInstanceId();

            String idMultitenant = (String) processEngine.getRuntimeService().getVariable(processInstanceId, "idMultiTenant");
            // The tenant id is read as a String and parsed. It is switched for each instance
            // because the variable query returns instances from every tenant. A non-numeric value
            // throws and ends the run.
            MultiTenant.getInstance().set(Long.parseLong(idMultitenant));

            Long idOrdemServico = (Long) processEngine.getRuntimeService().getVariable(processInstanceId, "idOrdemServico");

            List<Object> idAuditoresBpmObj = (List<Object>) processEngine.getRuntimeService().getVariableLocal(processInstanceId, "idAuditores");
            // Elements are converted with toString so they compare with the order's string ids
            // regardless of how they were stored; for example, 7L becomes "7".
            List<String> idAuditoresBpm = idAuditoresBpmObj.stream().map(i -> i.toString()).collect(Collectors.toList());

            OrdemServicoEntity ordemServico = OrdemServicoJpqlBuilder.newInstance()
                    .fetchLeftJoin(OrdemServicoEntity_.listaAuditor)
                    .where()
                    .equalsTo(OrdemServicoEntity_.id, idOrdemServico).collect().any().orElse(null);

            // Instances whose order is not found in the current tenant are left unchanged.
            if (ordemServico == null) continue;

            List<String> idAuditoresOs = ordemServico.getListaIdAuditoresWorkflow();

            // Sizes are compared first, then membership, so the order of the ids does not matter.
            // For example, ["2","1"] against ["1","2"] is left alone. ["1","2"] against ["2","3"]
            // has the same size but is missing "1", so the variable is overwritten.
            if (idAuditoresBpm.size() != idAuditoresOs.size() || !new HashSet<>(idAuditoresOs).containsAll(idAuditoresBpm)) {
                LogUtils.generate("Alterando OS: " + ordemServico.getCodigo());
                // The order's list is written as is, so afterwards the variable holds exactly the
                // order's ids.
                processEngine.getRuntimeService().setVariable(processInstanceId, "idAuditores", idAuditoresOs);
                LogUtils.generate("Alterado: " + ordemServico.getCodigo());
            }

        }
        System.out.println("*** FIM DO PROCESSAMENTO !!! ***");
    }
}
