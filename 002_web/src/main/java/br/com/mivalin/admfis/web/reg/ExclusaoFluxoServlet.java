/*
 * On a GET request, deletes every deployment behind process definitions with key admfis-dec. All
 * versions of that key are listed, and each deployment is deleted with all three flags true.
 * Progress is logged as a counter, and an exception ends the run and is only logged.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.jarch.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.repository.ProcessDefinition;

@WebServlet("/ExclusaoFluxoServlet")
public class ExclusaoFluxoServlet extends HttpServlet {

    @Inject
    private ProcessEngine processEngine;

    @Override
    @SuppressWarnings("Duplicates")
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) {
        apagaDeployFluxo();
    }

    private void apagaDeployFluxo() {
        try {
            List<ProcessDefinition> list = new ArrayList<>(processEngine.getRepositoryService()
                .createProcessDefinitionQuery()
                .processDefinitionKey("admfis-dec")
                .list());
            int total = list.size();
            int atual = 1;
            for (ProcessDefinition processDefinition : list) {
                // atual++ is read before it increments, so three definitions log 1/3, 2/3 and 3/3.
                LogUtils.generate("Apagando " + processDefinition.getName() + " - " + atual++ + "/" + total);
                processEngine.getRepositoryService().deleteDeployment(processDefinition.getDeploymentId(), true, true, true);
            }
            LogUtils.generate("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }
}
