/*
 * Ends the instances of closed service orders for the tenant chosen from the request's host and
 * URI.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.task.BpmAdmfisService;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;

import javax.enterprise.inject.spi.CDI;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/ExclusaoInstanciaOrdemServicoEncerradaServlet")
public class ExclusaoInstanciaOrdemServicoEncerradaServlet extends HttpServlet {

    @SuppressWarnings("Duplicates")
    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) {
        String host = request.getHeader("Host");
        // Example: Host value host:8080 becomes host. The tenant must be configured before the
        // BpmAdmfisService call.
        host = host.replace(":8080","");

        final MunicipioClienteCorporativoService municipioClienteCorporativoService = CDI.current().select(MunicipioClienteCorporativoService.class).get();
        municipioClienteCorporativoService.configuraMultiTenantPelaUrl(host, request.getRequestURI());
        BpmAdmfisService.getInstance().finalizaInstanciasOrdensServicosEncerradas();
    }
}
