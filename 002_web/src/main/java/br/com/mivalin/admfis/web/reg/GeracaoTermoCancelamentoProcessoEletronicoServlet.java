/*
 * Generates the cancelled service order term for one service order, with the tenant fixed at 2.
 * The order is loaded by the idOrdemServico parameter. Its last-modifying user is set as the
 * current user before the generation call. The service is resolved through an Instance only when
 * it is used.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;

import java.io.IOException;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Only doGet is overridden, so POST falls back to HttpServlet's default handling, which rejects
 * the method.
 */
@WebServlet("/GeracaoTermoCancelamentoProcessoEletronicoServlet")
public class GeracaoTermoCancelamentoProcessoEletronicoServlet extends HttpServlet {

    /**
     * Instance looks up the bean on each get() call rather than when the servlet is injected.
     */
    @Inject
    private Instance<ProcessoEletronicoService> processoEletronicoFachada;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        MultiTenant.getInstance().set(2L);

        // A missing or non-numeric idOrdemServico makes Long.valueOf throw NumberFormatException;
        // the tenant set above is already in place by then.
        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().searchOneBy(OrdemServicoEntity_.id, Long.valueOf(request.getParameter("idOrdemServico")));

        UsuarioTO usuarioTO = new UsuarioTO();
        usuarioTO.setId(ordemServico.getUsuarioAlteracaoId());
        // The user is set before generation so the term is produced under the order's
        // last-modifying user.
        UserInformation.getInstance().set(usuarioTO);

        processoEletronicoFachada.get().geraOrdemServicoCancelado(ordemServico);
    }

}
