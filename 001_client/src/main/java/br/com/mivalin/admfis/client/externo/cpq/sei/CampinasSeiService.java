package br.com.mivalin.admfis.client.externo.cpq.sei;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiEntity;
import br.com.mivalin.admfis.client.logenvio.EnvioType;
import br.com.mivalin.admfis.client.logenvio.LogEnvioService;
import br.com.jarch.core.annotation.JArchService;

import java.util.Collection;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

/**
 * Stand-in for Campinas' SEI, the outside electronic-process system that this installation cannot reach: it records
 * in the sending log which documents of the infraction notice would be filed in the SEI process.
 * Active only with the system property CPQ.SEI.ATIVO=S.
 */
@JArchService
public class CampinasSeiService {

    private static final String DESTINO = "SEI Campinas";

    public static CampinasSeiService getInstance() {
        return CDI.current().select(CampinasSeiService.class).get();
    }

    private boolean isAtivo() {
        return System.getProperty("CPQ.SEI.ATIVO", "N").equals("S");
    }

    public void enviaLavraturaAiNldTcd(AndamentoEntity andamento) {
        envia(andamento, "lavratura", andamento.getCodigo());
    }

    public void enviaDocumentoControverso(AndamentoEntity andamento) {
        envia(andamento, "controverso", andamento.getCodigo());
    }

    public void enviaDocumentoIncontroverso(AndamentoEntity andamento) {
        envia(andamento, "incontroverso", andamento.getCodigo());
    }

    public void enviaDocumentos(AndamentoEntity andamento, Collection<AndamentoSeiEntity> andamentosSei) {
        envia(andamento, "documentos", andamentosSei.stream()
                .map(a -> a.getOrdem() + " - " + a.getDescricaoReferencia())
                .collect(Collectors.joining("; ")));
    }

    private void envia(AndamentoEntity andamento, String operacao, String conteudo) {
        if (!isAtivo()) {
            return;
        }
        LogEnvioService.getInstance().gravaLogEnvio(andamento, DESTINO + " - " + operacao, EnvioType.WEB_SERVICE, conteudo);
    }
}
