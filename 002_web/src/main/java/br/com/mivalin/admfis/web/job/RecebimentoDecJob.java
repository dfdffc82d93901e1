/*
 * Startup singleton job that drains messages addressed to DSF_ADMFIS from the Mensagem reader.
 * Each message body is cast to Sistema, and its informacaoAdicional JSON is passed to
 * AndamentoService.recebeInformacaoDec. It runs every 15 minutes during hours 1 through 5, without
 * a container transaction.
 */
package br.com.mivalin.admfis.web.job;

import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.core.comunicador.Mensagem;
import br.com.mivalin.core.comunicador.Sistema;
import br.com.mivalin.core.job.BaseJob;
import br.com.mivalin.core.type.SistemaDsfType;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.LogUtils;

import java.util.Optional;

import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.json.JsonObject;

@Singleton
@Startup
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class RecebimentoDecJob extends BaseJob {

    @Override
    public String getAno() {
        return "*";
    }

    @Override
    public String getMes() {
        return "*";
    }

    @Override
    public String getDiaMes() {
        return "*";
    }

    @Override
    public String getDiaSemana() {
        return "*";
    }

    @Override
    public String getHora() {
        return "1,2,3,4,5";
    }

    @Override
    public String getMinuto() {
        return "*/15";
    }

    @Override
    public String getSegundo() {
        return "0";
    }

    @Override
    public void processamentoJob(Long idMultTenant) {
        LogUtils.start();

        Mensagem leitorMensagem = Mensagem.criaInstancia();

        try {
            Optional<Mensagem> optMensagem;

            // The loop keeps receiving until recebe returns an empty Optional, so one run
            // processes every message waiting at that moment.
            while ((optMensagem = leitorMensagem.recebe(SistemaDsfType.DSF_ADMFIS.name())).isPresent()) {
                LogUtils.warning("INICIO - Recebendo Mensagens do DEC para o Tenant " + idMultTenant);

                Mensagem mensagem = optMensagem.get();

                // This assumes every body is a Sistema; any other type throws ClassCastException,
                // which the catch below turns into a ValidationException.
                Sistema corpo = (Sistema) mensagem.getCorpo();

                LogUtils.warning(corpo.toString());

                JsonObject informacaoAdicional = corpo.getInformacaoAdicional();

                AndamentoService.getInstance().recebeInformacaoDec(informacaoAdicional);

                LogUtils.warning("FIM - Recebendo Mensagens do DEC para o Tenant " + idMultTenant);
            }
        } catch (Exception e) {
            LogUtils.generate(e);

            throw new ValidationException(e);
        }

        LogUtils.end();
    }
}
