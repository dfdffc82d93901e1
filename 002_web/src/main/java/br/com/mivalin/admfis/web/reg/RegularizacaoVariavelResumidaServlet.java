/*
 * On a GET, scans every active instance of the process definition keyed "admfis-auditoria". Any
 * instance that has no "resumida" variable gets one, copied from the resumida flag of the service
 * order whose id is stored in the instance's idOrdemServico variable. Instances that already carry
 * the variable, even with the value false, are skipped, so a rerun only touches those still
 * missing it. No tenant or user context is set here, and nothing is written to the response.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.jarch.bpm.service.BpmService;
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
import org.camunda.bpm.engine.runtime.ProcessInstance;

@WebServlet("/RegularizacaoVariavelResumidaServlet")
public class RegularizacaoVariavelResumidaServlet extends HttpServlet {

    @Inject
    private ProcessEngine processEngine;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        LogUtils.generate("*** INICIO DO PROCESSAMENTO !!! ***");
        String definitionKey = "admfis-auditoria";
        regularizaFluxoSemVariavelResumida(definitionKey);
        LogUtils.generate("*** FIM DO PROCESSAMENTO !!! ***");
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    private void regularizaFluxoSemVariavelResumida(String definitionKey) {
        // Lists only active instances, so suspended instances are not regularized.
        List<ProcessInstance> processInstances = processEngine.getRuntimeService().createProcessInstanceQuery()
            .processDefinitionKey(definitionKey)
            .active()
            .list();
        /* Obtem todos intância do fluxo no camunda */
        for (ProcessInstance processInstance : processInstances) {
            String processInstanceId = processInstance.getProcessInstanceId();
            LogUtils.generate("ANALISANDO " + processInstanceId + " !");
            // Reads the variable straight from the engine's runtime service, while the later reads
            // and writes go through BpmService.
            Object resumida = processEngine.getRuntimeService().getVariable(processInstanceId, "resumida");
            // The null check is the only filter, so any existing value, including false, leaves
            // the instance untouched.
            if (resumida != null) {
                continue;
            }
            // The cast expects the variable to be stored as a Long. Any other type throws a
            // ClassCastException, which is not caught here and aborts the remaining instances.
            Long idOrdemServico = (Long) BpmService.getInstance().getVariableRuntimeService(processInstanceId, "idOrdemServico");
            // The order's isResumida value is what gets written as the new process variable on the
            // next line.
            OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find(idOrdemServico);
            // Colocando a variável resumida no camunda
            BpmService.getInstance().setVariableRuntimeService(processInstanceId, "resumida", ordemServico.isResumida());
            LogUtils.generate("Atualizado com sucesso " + processInstanceId + " !");
        }
    }
}
