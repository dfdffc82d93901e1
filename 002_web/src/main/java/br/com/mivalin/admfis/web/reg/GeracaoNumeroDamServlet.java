/*
 * Generates DAM numbers for the andamentos returned by buscaTodosAiNldTcd, with the tenant fixed
 * at 6. Each summary row is only used for logging and for its id. The full entity is fetched by
 * that id, given a DAM number and saved through AndamentoService.change.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.util.LogUtils;

import java.io.IOException;

import javax.enterprise.inject.spi.CDI;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/GeracaoNumeroDamServlet")
public class GeracaoNumeroDamServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        // The tenant is set before the CDI lookup and the repository queries so that all of them
        // run against it.
        MultiTenant.getInstance().set(6L);

        AndamentoService andamentoService = CDI.current().select(AndamentoService.class).get();

        // The query returns summaries; the full entity is fetched by id below before it is
        // changed.
        AndamentoRepository.getInstance().buscaTodosAiNldTcd().forEach(andamentoResumo -> {
            LogUtils.generate("Verificando OS: " + andamentoResumo.getCodigoOrdemServico() + " Documento: " + andamentoResumo.getCodigo());

            AndamentoEntity andamento = AndamentoRepository.getInstance().find(andamentoResumo.getId());

            // The number is generated on the entity in memory, and change passes it through the
            // service right after; an exception on any item stops the remaining ones.
            andamento.geraNumeroDam();
            andamentoService.change(andamento);
        });
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

}
