/*
 * Rewrites every "idMultiTenant" process variable that is not already of type string as a string
 * with the same value. It does this by removing the variable and setting it again with the old
 * value's toString. Any exception stops the run and is only printed; nothing is written to the
 * response.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.runtime.VariableInstance;

@WebServlet("/RegularizacaoMultiTenantIdServlet")
public class RegularizacaoMultiTenantIdServlet extends HttpServlet {

    @Inject
    private ProcessEngine processEngine;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            List<VariableInstance> variableInstances = processEngine.getRuntimeService()
                    .createVariableInstanceQuery()
                    .variableName("idMultiTenant")
                    .list();

            int total = variableInstances.size();
            int atual = 1;
            for (VariableInstance variableInstance : variableInstances) {
                // Variables already of type string are skipped, so a second run changes nothing.
                if (variableInstance.getTypeName().equals("string")) continue;

                System.out.println("Verificando " + atual++ + "/" + total);
                LogUtils.generate("Removendo idMultiTenant");
                // The old variable is removed before setting, so the value is written as a new
                // variable rather than over the existing typed one.
                processEngine.getRuntimeService().removeVariable(variableInstance.getProcessInstanceId(), "idMultiTenant");
                LogUtils.generate("Adicionando idMultiTenant");
                // For example, a long 3 becomes the string "3", which is the form
                // RegularizacaoIdsAuditoresServlet casts to String and parses.
                processEngine.getRuntimeService().setVariable(variableInstance.getProcessInstanceId(), "idMultiTenant", variableInstance.getValue().toString());
                LogUtils.generate("Adicionado: idMultiTenant");
            }
            System.out.println("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
