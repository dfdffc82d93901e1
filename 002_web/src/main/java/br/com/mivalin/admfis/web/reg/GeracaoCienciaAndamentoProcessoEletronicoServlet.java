/*
 * Generates the acknowledgement (ciência) for one andamento when a GET arrives. The tenant is
 * chosen from the Host header and servlet path before anything is loaded. The andamento is then
 * loaded through AndamentoService, and its last-modifying user becomes the current user. Only then
 * is ProcessoEletronicoService asked to generate the acknowledgement, so the work runs in that
 * tenant and under that user.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.jarch.core.model.UserInformation;

import java.io.IOException;

import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/GeracaoCienciaAndamentoProcessoEletronicoServlet")
public class GeracaoCienciaAndamentoProcessoEletronicoServlet extends HttpServlet {

    @Inject
    private AndamentoService andamentoService;
    @Inject
    private ProcessoEletronicoService processoEletronicoService;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String host = request.getHeader("Host");
        // Removes ":8080" so the host matches without that port; any other port stays in the
        // string.
        host = host.replaceAll(":8080", "");
        MunicipioClienteCorporativoService municipioClienteCorporativoService = CDI.current().select(MunicipioClienteCorporativoService.class).get();
        municipioClienteCorporativoService.configuraMultiTenantPelaUrl(host, request.getServletPath());
        // A missing idAndamento parameter makes Long.valueOf throw NumberFormatException before
        // any loading.
        Long idAndamento = Long.valueOf(request.getParameter("idAndamento"));
        AndamentoEntity andamento = andamentoService.loadCrud(idAndamento);

        UsuarioTO usuarioTO = new UsuarioTO();
        usuarioTO.setId(andamento.getUsuarioAlteracaoId());
        // The user context is filled before generation so the work is attributed to the user who
        // last changed the andamento.
        UserInformation.getInstance().set(usuarioTO);

        processoEletronicoService.geraCienciaAndamento(andamento);
    }

    /**
     * POST is accepted but does nothing; only GET triggers the generation.
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

}
