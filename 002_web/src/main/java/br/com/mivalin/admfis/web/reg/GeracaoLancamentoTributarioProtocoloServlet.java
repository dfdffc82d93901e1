/*
 * Sends data for one fixed andamento to two external services, in two steps. First the document
 * acknowledgement goes through MaceioSimProtocoloService. Then the andamento is reloaded, and a
 * tax assessment (lançamento) is sent through SistemaExternoAdmfisFacade, built from the
 * acknowledgement date, name and CPF. No tenant or user is set here.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.CienciaAndamento;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.client.externo.mcz.sim.MaceioSimProtocoloService;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/GeracaoLancamentoTributarioProtocoloServlet")
public class GeracaoLancamentoTributarioProtocoloServlet extends HttpServlet {

    /**
     * Despite the field name, this holds a MaceioSimProtocoloService.
     */
    @Inject
    private MaceioSimProtocoloService siimFacade;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Simular Ciencia Documento
        Long idAndamento = 7075L;
        // Loaded with its lists filled, which is the form passed to enviaCienciaDocumento.
        AndamentoEntity andamento = AndamentoRepository.getInstance().buscaUmComListasPreenchidasPor(idAndamento);
        siimFacade.enviaCienciaDocumento(andamento);

        // Simular Lancamento Tributario
        andamento = AndamentoRepository.getInstance().buscaUmComListasPreenchidasPor(idAndamento);
        // The andamento was reloaded just above, so these three values come from the stored record
        // after the first send, not from the object passed to it.
        CienciaAndamento cienciaAndamento = new CienciaAndamento(andamento.getDataHoraCiencia(), andamento.getNomeCiencia(), andamento.getCpfCiencia());
        SistemaExternoAdmfisFacade.getInstance().enviaLancamento(andamento, cienciaAndamento);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

}
