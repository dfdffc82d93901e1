/*
 * Runs a one-off data regularization on a GET request. It first selects the tenant from the
 * request's Host header and switches to the system user. It then loads the code of every service
 * order with an 'ENC' progress entry that has at least one linked acknowledgement record. For each
 * order that has an active instance of the audit workflow, it sets the process variable
 * cienciaTeaf to true unless it is already true. Nothing is written to the response. Progress goes
 * to standard output and the log, and any exception ends the run and is printed.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.parametro.ParametroWorkflowAuditoria;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.runtime.ProcessInstance;

@WebServlet("/RegularizacaoVariavelCienciaTeafServlet")
public class RegularizacaoVariavelCienciaTeafServlet extends HttpServlet {

    /**
     * Used only to run the native SQL query that picks the service orders to check.
     */
    @Inject
    private EntityManager entityManager;

    /**
     * Gives access to the Camunda runtime service, which both finds the workflow instances and
     * reads and writes their variables.
     */
    @Inject
    private ProcessEngine processEngine;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String host = request.getHeader("Host");
        // Removes the port so that a header such as "host:8080" becomes "host" before the tenant
        // lookup. Other ports are left in place.
        host = host.replaceAll(":8080", "");
        // The tenant and the system user are set before the regularization runs, so that the query
        // and the engine calls below happen under them.
        MunicipioClienteCorporativoService.getInstance().configuraMultiTenantPelaUrl(host, request.getServletPath());
        UserInformation.getInstance().setUserSystem();
        regularizaFluxoBpmSemVariavelCienciaTeaf();
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    @SuppressWarnings("unchecked")
    private void regularizaFluxoBpmSemVariavelCienciaTeaf() {
        try {
            // DISTINCT keeps one row per order code even when several 'ENC' entries of the same
            // order have acknowledgements. The inner EXISTS requires at least one
            // TB_ANDAMENTO_CIENCIA row for the matching entry.
            Query query = entityManager.createNativeQuery("" +
                "SELECT DISTINCT OS.CD_ORDEMSERVICO " +
                "FROM ADMFIS.TB_ORDEMSERVICO OS " +
                "WHERE EXISTS( SELECT 0 " +
                "              FROM ADMFIS.TB_ANDAMENTO X " +
                "              WHERE X.ID_ORDEMSERVICO = OS.ID_ORDEMSERVICO AND " +
                "                    X.TP_PAPELTRABALHO = 'ENC' AND " +
                "                    EXISTS( SELECT 0 " +
                "                            FROM ADMFIS.TB_ANDAMENTO_CIENCIA Y " +
                "                            WHERE Y.ID_ANDAMENTO = X.ID_ANDAMENTO))");
            // The unchecked cast assumes the single selected column arrives as String values,
            // which are the order codes matched against codigoOrdemServico below.
            List<String> ordensServicosEncerradas = query.getResultList();
            int total = ordensServicosEncerradas.size();
            int atual = 1;
            int qtd = 0;
            for (String ordemServicoEncerrada : ordensServicosEncerradas) {
                // atual is post-incremented, so a run over 3 orders prints 1/3, 2/3 and 3/3.
                System.out.println("Verificando " + (atual++) + "/" + total);
                // singleResult returns null when no active instance matches. If more than one
                // matches, Camunda throws, and the outer catch then stops the remaining orders.
                ProcessInstance processInstance = processEngine.getRuntimeService().createProcessInstanceQuery()
                    .processDefinitionKey(ParametroWorkflowAuditoria.getInstance().getValue())
                    .variableValueEquals("codigoOrdemServico", ordemServicoEncerrada)
                    .active()
                    .singleResult();
                // Boolean.TRUE.equals treats a missing variable (null) and false the same way, so
                // only instances not already true are counted in qtd and updated.
                if (processInstance != null && !Boolean.TRUE.equals(processEngine.getRuntimeService().getVariable(processInstance.getId(), "cienciaTeaf"))) {
                    qtd++;
                    LogUtils.generate("Incluindo: cienciaTeaf = true");
                    processEngine.getRuntimeService().setVariable(processInstance.getId(), "cienciaTeaf", true);
                }
                // Logged after every order, so the last line logged holds the final number of
                // updated instances.
                LogUtils.generate("Total: " + qtd);
            }
            System.out.println("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            // A failure partway through leaves the variables already set in place and skips the
            // rest of the list.
            ex.printStackTrace();
        }
    }
}
