/*
 * On a GET request, generates the working paper for one andamento. The servlet sets the tenant
 * from the host and request URI and loads the andamento given by the idAndamento parameter. It
 * then sets the current user to the one who last changed that andamento and calls
 * ProcessoEletronicoService. POST requests do nothing.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/GeracaoAndamentoProcessoEletronicoServlet")
public class GeracaoAndamentoProcessoEletronicoServlet extends HttpServlet {

    @SuppressWarnings("Duplicates")
    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        LogUtils.start();
        String host = request.getHeader("Host");
        host = host.replaceAll(":8080", "");
        MunicipioClienteCorporativoService.getInstance().configuraMultiTenantPelaUrl(host, request.getRequestURI());

        // A missing or non-numeric idAndamento makes Long.valueOf throw NumberFormatException
        // before anything is loaded.
        Long idAndamento = Long.valueOf(request.getParameter("idAndamento"));
        AndamentoEntity andamento = AndamentoService.getInstance().loadCrud(idAndamento);
        // The UsuarioTO carries only an id, taken from the andamento's last editor, and is set
        // before generation so the work runs under that user.
        UsuarioTO usuarioTO = new UsuarioTO();
        usuarioTO.setId(andamento.getUsuarioAlteracaoId());
        UserInformation.getInstance().set(usuarioTO);

        ProcessoEletronicoService.getInstance().geraPapelTrabalhoAndamento(andamento);
        LogUtils.end();
    }

    @SuppressWarnings("Duplicates")
    @Override
    protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
    }
}
