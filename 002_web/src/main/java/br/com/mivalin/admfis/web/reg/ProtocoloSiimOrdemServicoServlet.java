/*
 * Sends an opening record to the protocol service for each service order whose protocol does not
 * start with "2700". It then saves each order through OrdemServicoService.
 * configuraMultiTenantEUsuario must run first: it picks the tenant from the Host header and
 * request URI and sets the system user. The repository query and the service calls depend on that
 * context.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.externo.mcz.sim.MaceioSimProtocoloService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.util.Collection;

import javax.enterprise.inject.spi.CDI;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/ProtocoloSiimOrdemServicoServlet")
public class ProtocoloSiimOrdemServicoServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        configuraMultiTenantEUsuario(request);
        geraProtocoloSiim();
    }

    private void geraProtocoloSiim() {
        // The query runs in the tenant chosen just before by configuraMultiTenantEUsuario.
        Collection<OrdemServicoEntity> ordensServicos = OrdemServicoRepository.getInstance().buscaTodosProtocoloNaoIniciaCom("2700");

        // Both beans are looked up once and reused for every order in the loop.
        MaceioSimProtocoloService maceioSimProtocoloService = CDI.current().select(MaceioSimProtocoloService.class).get();
        OrdemServicoService ordemServicoService = CDI.current().select(OrdemServicoService.class).get();

        for (OrdemServicoEntity ordemServico : ordensServicos) {
            LogUtils.warning("Enviando Protocolo SIIMM OS " + ordemServico.getCodigoOrdemServico());
            maceioSimProtocoloService.enviaAberturaOrdemServico(ordemServico);
            // The order is saved after the send, and any exception stops the orders that remain.
            ordemServicoService.change(ordemServico);
        }
    }

    private void configuraMultiTenantEUsuario(HttpServletRequest request) {
        String host = request.getHeader("Host");
        // Only ":8080" is stripped; a Host header with another port keeps it.
        host = host.replaceAll(":8080", "");

        MunicipioClienteCorporativoService municipioClienteCorporativoService = CDI.current().select(MunicipioClienteCorporativoService.class).get();
        // Unlike the andamento acknowledgement servlet, which passes getServletPath, this passes
        // getRequestURI, which also includes the context path.
        municipioClienteCorporativoService.configuraMultiTenantPelaUrl(host, request.getRequestURI());

        // The system user is used for all orders rather than a user taken from the request.
        UserInformation.getInstance().setUserSystem();
    }

    /**
     * POST is accepted but does nothing; only GET runs the sending.
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

}
