/*
 * Sets the document-issue status of a service order to FINALIZADO for every active instance of the
 * "admfis-auditoria" process. The GET first selects the tenant from the request's Host header and
 * URI and switches to the system user. It then walks the instances, using each business key as the
 * order id. The status is changed through the order service only where it is not already
 * FINALIZADO.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.jarch.core.model.UserInformation;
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

@WebServlet("/RegularizacaoStatusEmissaoDocumentoOrdemServicoServlet")
public class RegularizacaoStatusEmissaoDocumentoOrdemServicoServlet extends HttpServlet {

    @Inject
    private ProcessEngine processEngine;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        LogUtils.generate("*** INICIO DO PROCESSAMENTO !!! ***");
        // The tenant must be set before any repository access so that orders are loaded within the
        // tenant the URL belongs to.
        MunicipioClienteCorporativoService.getInstance().configuraMultiTenantPelaUrl(request.getHeader("Host"), request.getRequestURI());
        UserInformation.getInstance().setUserSystem();
        String definitionKey = "admfis-auditoria";
        regularizaStatusEmissaoDocumentoOrdemServico(definitionKey);
        LogUtils.generate("*** FIM DO PROCESSAMENTO !!! ***");
    }

    private void regularizaStatusEmissaoDocumentoOrdemServico(String definitionKey) {
        // The active() filter keeps only instances that are not suspended, so suspended audits are
        // not touched.
        List<ProcessInstance> processInstances = processEngine.getRuntimeService().createProcessInstanceQuery()
                .processDefinitionKey(definitionKey)
                .active()
                .list();

        int registro = 1;
        for (ProcessInstance processInstance : processInstances) {
            LogUtils.generate("Processando " + registro++ + "/" + processInstances.size());
            // The business key must be a numeric order id. A null or non-numeric key throws
            // NumberFormatException, and because nothing catches it here, the rest of the run is
            // abandoned.
            Long idOrdemServico = Long.valueOf(processInstance.getBusinessKey());
            OrdemServicoEntity ordemServico = (OrdemServicoEntity) OrdemServicoRepository.getInstance().loadCrud(idOrdemServico);

            // Missing orders and orders already FINALIZADO are skipped. Because the constant comes
            // first in equals, a null status counts as not finalized and is updated.
            if (ordemServico != null && !StatusEmissaoDocumentoType.FINALIZADO.equals(ordemServico.getStatusEmissaoDocumento())) {
                OrdemServicoService.getInstance().alteraStatusEmissaoDocumento(ordemServico, StatusEmissaoDocumentoType.FINALIZADO);
            }
        }
        LogUtils.generate("Regularizado com sucesso!");
    }
}
