/*
 * Records a presential acknowledgement on the TEAF andamento of one service order and then
 * generates that acknowledgement in the electronic process. The order is found by its code, and
 * its TEAF andamento is found through the repository and reloaded through AndamentoService. A new
 * AndamentoCienciaEntity with a fixed name, CPF and timestamp is linked to it in both directions.
 * The andamento is saved before geraCienciaAndamento runs.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.type.CienciaType;

import java.io.IOException;
import java.time.LocalDateTime;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/GeracaoTeafServlet")
public class GeracaoTeafServlet extends HttpServlet {

    @Inject
    private AndamentoService andamentoService;
    @Inject
    private ProcessoEletronicoService processoEletronicoService;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().searchOneBy(OrdemServicoEntity_.codigo, "000-004491/2019");

        AndamentoEntity andamento = AndamentoRepository.getInstance().buscaUmTeafPor(ordemServico);
        // Reloaded by id through the service, so the object changed below is the one loadCrud
        // returns, not the repository result.
        andamento = andamentoService.loadCrud(andamento.getId());

        AndamentoCienciaEntity andamentoCiencia = new AndamentoCienciaEntity();

        andamentoCiencia.setTipoCiencia(CienciaType.PRESENCIAL);
        andamentoCiencia.setNome("Fulano Exemplo Teste");
        andamentoCiencia.setCpf("00000000000");
        // Each timestamp starts from now() and replaces only month, day, hour and minute, so the
        // year, seconds and nanoseconds are current. The two separate now() calls may also differ
        // in those seconds.
        andamentoCiencia.setDataHoraCiencia(LocalDateTime.now().withMonth(2).withDayOfMonth(20).withHour(9).withMinute(32));
        andamentoCiencia.setDataHoraAlteracao(LocalDateTime.now().withMonth(2).withDayOfMonth(20).withHour(9).withMinute(32));

        // Both sides of the relation are set so the link exists from the andamento and from the
        // ciência.
        andamentoCiencia.setAndamento(andamento);
        andamento.setAndamentoCiencia(andamentoCiencia);

        // Saved first, so geraCienciaAndamento works with an andamento whose ciência has already
        // been saved.
        andamentoService.change(andamento);

        processoEletronicoService.geraCienciaAndamento(andamento);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

}
