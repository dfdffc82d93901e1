/*
 * On a GET request, deletes running process instances whose open tasks are only Solicitar
 * Cancelamento AF and, optionally, Emitir AI / TCD. It sets the tenant from the host and servlet
 * path and switches to the system user. Native SQL finds the instances, and each one is deleted
 * through the runtime service with MOTIVO_CANCELAMENTO as the reason. For Teresina a second pass
 * targets BPM2.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.util.List;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.camunda.bpm.engine.ProcessEngine;

@WebServlet("/ExclusaoInstanciasDuasTasksServlet")
public class ExclusaoInstanciasDuasTasksServlet extends HttpServlet {

    private static final String PRIMEIRA_TASK = "Solicitar Cancelamento AF";
    private static final String SEGUNDA_TASK = "Emitir AI / TCD";
    /**
     * Public reason text stored with each deleted instance.
     */
    public static final String MOTIVO_CANCELAMENTO = "Regularizado OS com CIÊNCIA TEAF e com tasks pendentes";

    @Inject
    private ProcessEngine processEngine;

    @Inject
    private EntityManager entityManager;

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) {
        String host = request.getHeader("Host");
        host = host.replaceAll(":8080", "");
        MunicipioClienteCorporativoService.getInstance().configuraMultiTenantPelaUrl(host, request.getServletPath());

        // Runs as the system user so the deletions are not tied to the caller.
        UserInformation.getInstance().setUserSystem();
        apagaInstanciaFluxoSomenteDuasTasks();
    }

    private void apagaInstanciaFluxoSomenteDuasTasks() {
        try {

            // Em Teresina a consulta também é feita no schema BPM2.
            int quantidadeEsquemasBpm = PrefeituraUtils.isTeresina() ? 2 : 1;
            for (int i = 0; i < quantidadeEsquemasBpm; i++) {
                // Example: tasks Solicitar Cancelamento AF and Emitir AI / TCD match. Adding any
                // third task name, or lacking Solicitar Cancelamento AF, excludes the instance,
                // because the exists clause requires that task.
                String sql = "select DISTINCT v.PROC_INST_ID_\n" +
                    "from BPM.ACT_RU_VARIABLE v inner join BPM.ACT_RU_TASK t on t.PROC_INST_ID_ = v.PROC_INST_ID_\n" +
                    "where v.name_ = 'codigoOrdemServico'\n" +
                    "  and exists(select 0\n" +
                    "             from BPM.ACT_RU_TASK t\n" +
                    "             where t.PROC_INST_ID_ = v.PROC_INST_ID_\n" +
                    "               and t.NAME_ like '%Solicitar Cancelamento AF%')\n" +
                    "  and not exists(select 0\n" +
                    "             from BPM.ACT_RU_TASK t\n" +
                    "             where t.PROC_INST_ID_ = v.PROC_INST_ID_\n" +
                    "               and t.NAME_ not like '%Solicitar Cancelamento AF%'\n" +
                    "               and t.NAME_ not like '%Emitir AI / TCD%')\n";

                if (i == 1) {
                    // replace rewrites every BPM. prefix, subqueries included, so the second pass
                    // reads only the BPM2 tables.
                    sql = sql.replace("BPM.", "BPM2.");
                }

                // The inner try isolates each schema: an error in the first pass is logged and the
                // second still runs.
                try {
                    Query query = entityManager.createNativeQuery(sql);

                    // The raw result list is read as process instance id strings.
                    List<String> resultList = query.getResultList();
                    int total = resultList.size();
                    int atual = 1;
                    for (String processInstanceId : resultList) {
                        LogUtils.generate("Apagando " + atual++ + "/" + total);
                        processEngine.getRuntimeService().deleteProcessInstance(processInstanceId, MOTIVO_CANCELAMENTO, true, true, true, true);
                    }
                } catch (Exception e) {
                    LogUtils.generate(e);
                }

            }
            // Reached after every schema pass, even when a pass failed inside its own try.
            LogUtils.generate("****** FIM DO PROCESSAMENTO !!! ******");

        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }
}
