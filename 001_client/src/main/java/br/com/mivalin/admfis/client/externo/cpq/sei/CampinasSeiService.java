package br.com.mivalin.admfis.client.externo.cpq.sei;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiService;
import br.com.mivalin.admfis.client.logenvio.EnvioType;
import br.com.mivalin.admfis.client.logenvio.LogEnvioService;
import br.com.jarch.core.annotation.JArchService;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.transaction.Transactional;

/**
 * Stand-in for Campinas' SEI, the outside electronic-process system that this installation cannot reach: it records
 * in the sending log which documents of the infraction notice would be filed in the SEI process.
 * Active only with the system property CPQ.SEI.ATIVO=S. What the SEI accepted is recorded as the real integration
 * does: the filing date of the infraction notice (dataHoraEnviadoSei) and each document sent manually (tb_andamento_sei).
 */
@JArchService
public class CampinasSeiService {

    private static final String DESTINO = "SEI Campinas";

    @Inject
    private EntityManager entityManager;

    public static CampinasSeiService getInstance() {
        return CDI.current().select(CampinasSeiService.class).get();
    }

    private boolean isAtivo() {
        return System.getProperty("CPQ.SEI.ATIVO", "N").equals("S");
    }

    @Transactional
    public void enviaLavraturaAiNldTcd(AndamentoEntity andamento) {
        if (envia(andamento, "lavratura", andamento.getCodigo())) {
            andamento.setDataHoraEnviadoSei(LocalDateTime.now());
            entityManager.createQuery("UPDATE andamento a SET a.dataHoraEnviadoSei = :agora WHERE a.id = :id")
                    .setParameter("agora", andamento.getDataHoraEnviadoSei())
                    .setParameter("id", andamento.getId())
                    .executeUpdate();
        }
    }

    public void enviaDocumentoControverso(AndamentoEntity andamento) {
        envia(andamento, "controverso", andamento.getCodigo());
    }

    public void enviaDocumentoIncontroverso(AndamentoEntity andamento) {
        envia(andamento, "incontroverso", andamento.getCodigo());
    }

    @Transactional
    public void enviaDocumentos(AndamentoEntity andamento, Collection<AndamentoSeiEntity> andamentosSei) {
        if (!andamentosSei.isEmpty() && envia(andamento, "documentos", andamentosSei.stream()
                .map(a -> a.getOrdem() + " - " + a.getDescricaoReferencia())
                .collect(Collectors.joining("; ")))) {
            // the documents of the notice's SEI process (rows of the notice, not yet recorded) are kept as sent
            andamentosSei.stream().filter(a -> a.getId() == null && a.getAiNldTcd() != null).forEach(AndamentoSeiService.getInstance()::insert);
        }
    }

    private boolean envia(AndamentoEntity andamento, String operacao, String conteudo) {
        if (!isAtivo()) {
            return false;
        }
        LogEnvioService.getInstance().gravaLogEnvio(andamento, DESTINO + " - " + operacao, EnvioType.WEB_SERVICE, conteudo);
        return true;
    }
}
