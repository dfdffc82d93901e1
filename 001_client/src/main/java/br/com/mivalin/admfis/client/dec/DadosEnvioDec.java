/*
 * Collects the content of one outgoing notification through a fluent API whose setters return the
 * same instance, so calls can be chained after criaInstancia(). It holds the subject, body,
 * sender, recipient, taxpayer identifiers, attachments and optional extra key/value data. The
 * sender starts as the name of SistemaDsfType.DSF_ADMFIS and changes only through setRemetente.
 * EnvioAdmfisDec reads these getters to build the Dec body it sends.
 */
package br.com.mivalin.admfis.client.dec;

import br.com.mivalin.core.comunicador.Anexo;
import br.com.mivalin.core.type.SistemaDsfType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class DadosEnvioDec {

    private String assunto;
    private String mensagem;
    private String remetente = SistemaDsfType.DSF_ADMFIS.name();
    private String destinatario;
    /**
     * Starts as an empty list so adicionaAnexo can add without a null check. getAnexos hands out
     * this same list, so a caller's changes to it show up here.
     */
    private Collection<Anexo> anexos = new ArrayList<>();
    private String cpfCnpj;
    private String inscricaoMunicipal;
    /**
     * Stays null until the first adicionaInformacaoAdicional call, so getInformacoesAdicionais can
     * return null and readers must check for it.
     */
    private Map<String, Object> informacoesAdicionais;

    public static DadosEnvioDec criaInstancia() {
        return new DadosEnvioDec();
    }

    /**
     * Private so that instances come only from criaInstancia.
     */
    private DadosEnvioDec() {
    }

    public String getAssunto() {
        return assunto;
    }

    public DadosEnvioDec setAssunto(String assunto) {
        this.assunto = assunto;
        return this;
    }

    public String getMensagem() {
        return mensagem;
    }

    public DadosEnvioDec setMensagem(String mensagem) {
        this.mensagem = mensagem;
        return this;
    }

    public String getRemetente() {
        return remetente;
    }

    public DadosEnvioDec setRemetente(String remetente) {
        this.remetente = remetente;
        return this;
    }

    public String getDestinatario() {
        return destinatario;
    }

    public DadosEnvioDec setDestinatario(String destinatario) {
        this.destinatario = destinatario;
        return this;
    }

    public boolean isAnexoPreenchido() {
        // True only when at least one attachment has been added.
        return anexos != null && !anexos.isEmpty();
    }

    public Collection<Anexo> getAnexos() {
        return anexos;
    }

    public DadosEnvioDec adicionaAnexo(Anexo anexo) {
        anexos.add(anexo);
        return this;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public DadosEnvioDec setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
        return this;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public DadosEnvioDec setInscricaoMunicipal(String inscricaoMunicipal) {
        this.inscricaoMunicipal = inscricaoMunicipal;
        return this;
    }

    public Map<String, Object> getInformacoesAdicionais() {
        return informacoesAdicionais;
    }

    /**
     * Creates the map on first use. A repeated key replaces the earlier value, because HashMap.put
     * overwrites.
     */
    public DadosEnvioDec adicionaInformacaoAdicional(String chave, Object valor) {
        if (informacoesAdicionais == null) {
            informacoesAdicionais = new HashMap<>();
        }
        informacoesAdicionais.put(chave, valor);
        return this;
    }
}
