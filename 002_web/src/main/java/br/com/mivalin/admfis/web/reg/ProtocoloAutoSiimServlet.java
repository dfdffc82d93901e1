/*
 * Sends the document acknowledgement to the protocol service for each andamento id in a fixed
 * list. The tenant is fixed at 6 and the system user is set before anything is loaded.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.externo.mcz.sim.MaceioSimProtocoloService;
import br.com.jarch.core.model.MultiTenant;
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

@WebServlet("/ProtocoloAutoSiimServlet")
public class ProtocoloAutoSiimServlet extends HttpServlet {

    @Inject
    private MaceioSimProtocoloService siimFacade;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        MultiTenant.getInstance().set(6L);
        UserInformation.getInstance().setUserSystem();

        // List.of gives an immutable list; the loop below handles its ids in order.
        List<Long> andamentos = List.of(8025L);

        for (Long idAndamento : andamentos) {
            LogUtils.generate("Processando ID: " + idAndamento);
            // Each andamento is loaded with its lists filled before it is passed to the protocol
            // service.
            AndamentoEntity andamento = AndamentoRepository.getInstance().buscaUmComListasPreenchidasPor(idAndamento);
            // An exception for one id stops the loop, so later ids in the list are not sent.
            siimFacade.enviaCienciaDocumento(andamento);
        }

    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

}
