/*
 * Protocol numbers come from one counter shared by every caller, and each process keeps an
 * in-memory list of document descriptions, so both reset when the application restarts. Every
 * action is written to the warning log. The activation check is static and no other method here
 * consults it.
 */
package br.com.mivalin.admfis.client.externo.mcz.sim;

import br.com.jarch.util.LogUtils;

import java.io.Serializable;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.enterprise.context.ApplicationScoped;

/**
 * Stand-in for the protocol database of Maceió's SIM, an outside server that this installation cannot reach:
 * it opens the processes, receives them and keeps their documents in memory, numbering them as NNNNNN/AAAA.
 * Active only with the system property MCZ.SIM.ATIVO=S.
 */
@ApplicationScoped
public class MaceioSimProtocoloRepository implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Atomic, so concurrent openings never receive the same number.
     */
    private final AtomicLong sequencial = new AtomicLong();
    private final Map<String, List<String>> documentosPorProcesso = new ConcurrentHashMap<>();

    public static boolean isAtivo() {
        return System.getProperty("MCZ.SIM.ATIVO", "N").equals("S");
    }

    public String novoProcesso(boolean simplesNacional, String nomeRazaoSocial, String tipoPessoa, String cpfCnpj,
                               String assunto, AcaoProtocoloType tipoAcao) {
        // The 42nd process gets 000042, a slash and the current year; the counter never restarts
        // with the year, and above 999999 the number just grows wider.
        String protocolo = String.format("%06d/%d", sequencial.incrementAndGet(), Year.now().getValue());
        // Registers an empty list so the protocol exists before any document arrives.
        documentosPorProcesso.put(protocolo, new ArrayList<>());
        LogUtils.warning("SIM Maceió: processo " + protocolo + " aberto para " + tipoPessoa + " " + cpfCnpj + " - "
                + nomeRazaoSocial + " (" + assunto + ", " + tipoAcao + (simplesNacional ? ", Simples Nacional" : "") + ")");
        return protocolo;
    }

    public String novoProcessoAiNldTcd(boolean simplesNacional, String nomeRazaoSocial, String tipoPessoa, String cpfCnpj,
                                       String assunto, AcaoProtocoloType tipoAcao) {
        return novoProcesso(simplesNacional, nomeRazaoSocial, tipoPessoa, cpfCnpj, assunto, tipoAcao);
    }

    public void recebeProcesso(String protocolo, int ano) {
        LogUtils.warning("SIM Maceió: processo " + protocolo + " recebido no exercício " + ano);
    }

    public void adicionaDocumento(String protocolo, String descricao, byte[] documento) {
        // An unopened protocol gets a new list instead of an error; only the description is kept,
        // and null bytes are logged as 0.
        documentosPorProcesso.computeIfAbsent(protocolo, p -> new ArrayList<>()).add(descricao);
        LogUtils.warning("SIM Maceió: documento '" + descricao + "' (" + (documento == null ? 0 : documento.length)
                + " bytes) juntado ao processo " + protocolo);
    }
}
