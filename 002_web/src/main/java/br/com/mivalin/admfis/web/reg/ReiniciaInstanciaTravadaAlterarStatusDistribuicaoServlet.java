/*
 * On a GET, sets the tenant from the Host header and request URI. It then rebuilds the workflow
 * for three hard-coded business keys, each of which is also the id of a service order. For each
 * key, it deletes any active instance with that business key, loads the order, sets its status to
 * ABERTA and starts a new instance through OrdemServicoService. An order gets a new instance even
 * when no active one was found. Errors are logged and end the loop.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.jarch.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.runtime.ProcessInstance;

@WebServlet("/ReiniciaInstanciaTravadaAlterarStatusDistribuicaoServlet")
public class ReiniciaInstanciaTravadaAlterarStatusDistribuicaoServlet extends HttpServlet {

    @Inject
    private ProcessEngine processEngine;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        // Passes the raw Host header, including any port, together with the full request URI,
        // unlike the path-only variant used by the other regularization servlet.
        MunicipioClienteCorporativoService.
            getInstance().
            configuraMultiTenantPelaUrl(request.getHeader("Host"), request.getRequestURI());
        reiniciaInstancia();
    }


    private void reiniciaInstancia() {
        try {
            List<String> businesKeys = new ArrayList<>();
            businesKeys.add("12033");
            businesKeys.add("12035");
            businesKeys.add("12052");

            for (String businessKey : businesKeys) {
                ProcessInstance processInstance = processEngine.getRuntimeService()
                    .createProcessInstanceQuery()
                    .processInstanceBusinessKey(businessKey)
                    .active()
                    .singleResult();

                // A null result means there is no active instance to remove. The order still goes
                // on to get a fresh instance below.
                if (processInstance != null) {
                    // The four true flags skip custom listeners, mark the deletion as externally
                    // terminated, skip subprocesses and skip I/O mappings. The text is stored as
                    // the delete reason.
                    processEngine.getRuntimeService().deleteProcessInstance(processInstance.getId(),
                        "Problema no BPM, ficou travado na alteração do status da OS para distribuída", true, true, true, true);
                }

                // A non-numeric key would throw NumberFormatException, which the catch below logs,
                // ending the loop.
                Long idOrdemServico = Long.valueOf(businessKey);
                OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().loadCrud(idOrdemServico);
                // The status is reset on the loaded entity before it is handed to
                // iniciaInstanciaFluxoBpm.
                ordemServico.setStatus(StatusOrdemServicoType.ABERTA);
                LogUtils.generate("CRIANDO INSTANCIA BPM: " + ordemServico.getCodigo());
                OrdemServicoService.getInstance().iniciaInstanciaFluxoBpm(ordemServico);
            }

            LogUtils.generate("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            // Keys processed before a failure keep their new instances, and later keys are not
            // processed.
            LogUtils.generate(ex);
        }
    }
}
