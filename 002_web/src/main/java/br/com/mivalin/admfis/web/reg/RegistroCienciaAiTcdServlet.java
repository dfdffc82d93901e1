/*
 * Records the receipt of an andamento reached through a link. It reads the andamento id and the
 * tenant id from request parameters, selects that tenant, and checks whether the andamento still
 * qualifies. If it does, the receipt is recorded as the system user. Either way, the response
 * redirects to a result page that carries the tenant id and a tipo of SUCESSO or ERRO.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(value = "/RegistroCienciaAiTcdServlet", name = "RegistroCienciaAiTcdServlet")
public class RegistroCienciaAiTcdServlet extends HttpServlet {

    /**
     * The placeholders are filled as name and value pairs, for example multiTenantId=5&tipo=ERRO.
     */
    private static final String URL_RESPOSTA_CIENCIA = "/paginas/cienciadocumento/cienciaAiTcd.xhtml?%s=%s&%s=%s";

    @Inject
    private AndamentoService andamentoService;

    @Inject
    private MultiTenant multiTenant;

    @Override
    protected void service(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        // Long.valueOf throws NumberFormatException when either parameter is absent or not
        // numeric, so no redirect is sent in that case.
        var idAndamento = Long.valueOf(request.getParameter("i"));
        var idMultiTenant = Long.valueOf(request.getParameter("multiTenantId"));
        // The tenant must be set before the repository lookup so that the andamento is searched
        // within that tenant.
        multiTenant.set(idMultiTenant);

        AndamentoEntity andamento = AndamentoRepository.getInstance().searchOneAndInitializeCollectionsBy(idAndamento);
        String tipoMensagem = "SUCESSO";
        if (podeRegistrarCiencia(andamento)) {
            try {
                // A failure to switch to the system user is logged and rethrown as a
                // RuntimeException, which ends the request before the receipt is added or the
                // redirect is sent.
                UserInformation.getInstance().setUserSystem();
            } catch (Exception e) {
                LogUtils.generate(e);
                throw new RuntimeException(e);
            }
            andamentoService.adicionaCienciaDec(andamento);
        } else {
            tipoMensagem = "ERRO";
        }

        String contexto = request.getContextPath();

        response.sendRedirect(contexto + String.format(URL_RESPOSTA_CIENCIA, "multiTenantId", idMultiTenant.toString(), "tipo", tipoMensagem));
    }

    private boolean podeRegistrarCiencia(AndamentoEntity andamento) {
        // Qualifies only when the andamento has no receipt yet and one of two conditions holds: it
        // is an AI for which the repository reports no TCD with a receipt, or it is a TCD for
        // which it reports no AI with a receipt.
        return !andamento.isCiencia() && (isTcdSemCiencia(andamento) || isAiSemCiencia(andamento));
    }

    /**
     * True only when the given andamento is an AI and existeTcdComCienciaPor finds no TCD with a
     * receipt for it.
     */
    private boolean isTcdSemCiencia(AndamentoEntity autoInfracao) {
        return autoInfracao.isAi() && !AndamentoRepository.getInstance().existeTcdComCienciaPor(autoInfracao);
    }

    /**
     * True only when the given andamento is a TCD and existeAiComCiencia finds no AI with a
     * receipt for it.
     */
    private boolean isAiSemCiencia(AndamentoEntity tcd) {
        return tcd.isTcd() && !AndamentoRepository.getInstance().existeAiComCiencia(tcd);
    }
}
