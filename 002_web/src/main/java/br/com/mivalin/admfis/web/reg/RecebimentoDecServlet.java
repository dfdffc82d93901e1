/*
 * Handles a GET by loading an andamento, setting the current user to one auditor of that
 * andamento's service order, and then passing a notification to the andamento service. The
 * notification is a JSON literal written into the method; it is not read from the request.
 * ContextoContainer.gravaInformacoesContexto runs first so that the later repository and service
 * calls see this request's context.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.web.delegate.ContextoContainer;
import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.jarch.core.model.UserInformation;

import java.io.IOException;
import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/RecebimentoDecServlet")
public class RecebimentoDecServlet extends HttpServlet {

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ContextoContainer.gravaInformacoesContexto(request);

        String jsonString = "{\"dataLeituraDec\":\"19/09/2024 09:26:06\",\"dataCienciaDec\":\"19/09/2024 09:26:06\",\"tipoCienciaDec\":\"A\",\"cpfCnpjCienciaDec\":\"11111111000111\",\"nomeCienciaDec\":\"EMPRESA EXEMPLO LTDA\",\"descricaoTipoAndamento\":\"Auto de Infração\",\"id\":\"21406\",\"tipoEnvio\":\"ADMFIS_ANDAMENTO\"}";

        JsonReader jsonReader = Json.createReader(new StringReader(jsonString));
        JsonObject jsonObject = jsonReader.readObject();

        // The id is a JSON string, so getString followed by Long.valueOf turns "21406" into
        // 21406L. An id that is not numeric throws NumberFormatException.
        AndamentoEntity andamento = AndamentoRepository.getInstance().buscaUmComListasPreenchidasPor(Long.valueOf(jsonObject.getString("id")));

        // The user must be set before recebeInformacaoDec so that the service runs under that
        // auditor's id.
        configuraUserInformation(andamento);

        AndamentoService.getInstance().recebeInformacaoDec(jsonObject);

    }


    /**
     * Uses whichever auditor findAny returns from the order's auditor list and stores a UsuarioTO
     * in UserInformation that carries only that auditor's user id. If the list is empty, nothing
     * is set and the previously set user stays in place.
     */
    private static void configuraUserInformation(AndamentoEntity andamento) {
        andamento.getOrdemServico()
                .getListaAuditor()
                .stream()
                .findAny()
                .ifPresent(a -> {
                    UsuarioTO usuarioTO = new UsuarioTO();
                    usuarioTO.setId(a.getAuditor().getUsuario().getId());
                    UserInformation.getInstance().set(usuarioTO);

                });
    }
}
