/*
 * Startup singleton job that archives stale internal communications. Each run computes a cutoff
 * from the configured expiry period and queries CommunicationEntity rows that are not archived and
 * are older than the cutoff. It then marks each row as filed and saves it through
 * CommunicationService. The job runs every 15 minutes during hour 3 and runs without a container
 * transaction.
 */
package br.com.mivalin.admfis.web.job;

import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.job.BaseJob;
import br.com.jarch.core.crud.communication.CommunicationEntity;
import br.com.jarch.core.crud.communication.CommunicationEntity_;
import br.com.jarch.core.crud.communication.CommunicationJpqlBuilder;
import br.com.jarch.core.crud.communication.CommunicationService;
import br.com.jarch.util.LogUtils;

import java.time.LocalDateTime;
import java.util.List;

import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.enterprise.inject.spi.CDI;

@Singleton
@Startup
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class MensagemInternoExpiradoJob extends BaseJob {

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
        return "3";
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

        // The service is looked up through CDI on every run rather than injected.
        CommunicationService communicationService = CDI.current().select(CommunicationService.class).get();

        // With a parameter of 30, the cutoff is the current moment minus 30 days, so a message
        // included exactly 30 days ago qualifies because the test below is less-or-equal.
        LocalDateTime expiradoEm = LocalDateTime.now().minusDays(ParametroAdmfisUtils.getPrazoExpiracaoMensagemInterno());

        // Selects rows where filed is null or false AND inclusion is null or at or before the
        // cutoff. Rows without an inclusion time are therefore archived on the first run
        // regardless of age.
        List<CommunicationEntity> mensagens = CommunicationJpqlBuilder.newInstance()
                .where()
                .openParenthesis()
                    .isNull(CommunicationEntity_.filed)
                    .or()
                    .equalsTo(CommunicationEntity_.filed, Boolean.FALSE)
                .closeParenthesis()
                .and()
                .openParenthesis()
                    .isNull(CommunicationEntity_.inclusion)
                    .or()
                    .lessOrEqualsThan(CommunicationEntity_.inclusion, expiradoEm)
                .closeParenthesis()
                .collect()
                .list();

        for (CommunicationEntity communication : mensagens) {
            LogUtils.generate("Arquivo Comunicação Mensagem: " + communication.getId());

            // Setting filed to true takes the row out of the filter, so later runs do not pick it
            // up again.
            communication.setFiled(true);

            // Each row is saved with its own change call, so rows already saved stay archived if a
            // later row fails.
            communicationService.change(communication);
        }

        LogUtils.end();
    }
}
