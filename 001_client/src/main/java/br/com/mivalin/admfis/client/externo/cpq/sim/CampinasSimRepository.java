package br.com.mivalin.admfis.client.externo.cpq.sim;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.logenvio.EnvioType;
import br.com.mivalin.admfis.client.logenvio.LogEnvioService;
import br.com.jarch.util.JsonUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;

import java.io.StringWriter;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.spi.CDI;
import javax.xml.bind.JAXB;

/**
 * Stand-in for Campinas' SIM, an outside tax system that this installation cannot reach: it writes what would be
 * sent (the JSON history of the order of service, the XML of the tax entry) to the log and the sending log, and
 * answers the entry number with the number of the infraction notice.
 */
@ApplicationScoped
public class CampinasSimRepository {

    private static final String DESTINO = "SIM Campinas";

    public static CampinasSimRepository getInstance() {
        return CDI.current().select(CampinasSimRepository.class).get();
    }

    public void enviaAberturaOrdemServico(Historico historico) {
        LogUtils.warning(DESTINO + ": abertura de ordem de serviço " + JsonUtils.toJson(historico));
    }

    public void enviaAEncerramentoOrdemServico(Historico historico) {
        LogUtils.warning(DESTINO + ": encerramento de ordem de serviço " + JsonUtils.toJson(historico));
    }

    public String lancamento(AndamentoEntity andamento, Lancamento lancamento, OperacaoType operacao) {
        StringWriter xml = new StringWriter();
        JAXB.marshal(lancamento, xml);
        LogEnvioService.getInstance().gravaLogEnvio(andamento, DESTINO + " - " + operacao, EnvioType.WEB_SERVICE, xml.toString());
        return NumberUtils.onlyNumber(andamento.getCodigo());
    }
}
