/*
 * Builds the body of a message for a taxpayer's mailbox in the DEC as a fluent builder. A caller
 * starts from criaInstancia, since the constructor is private, and chains setters that each return
 * the same instance. Every field stays null until its setter is called. The attachment list starts
 * empty and only grows.
 */
package br.com.mivalin.core.comunicador;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.json.JsonObject;

/** Corpo de uma mensagem enviada à caixa postal do contribuinte no Domicílio Eletrônico do Contribuinte (DEC). */
public final class Dec implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String TIPO_NOTIFICACAO = "NOTIFICACAO";

    private String cpfCnpj;
    private String inscricao;
    private String remetente;
    private String destinatario;
    private String assunto;
    private String mensagem;
    private String tipo;
    private String informacaoAdicional;
    /**
     * Keeps attachments in the order they were added. Duplicates and null entries are stored as
     * given, and the list is never cleared.
     */
    private final List<Anexo> anexos = new ArrayList<>();

    private Dec() {
    }

    /**
     * The only way to get an instance. Each call returns a fresh, empty message.
     */
    public static Dec criaInstancia() {
        return new Dec();
    }

    public Dec cpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
        return this;
    }

    public Dec inscricao(String inscricao) {
        this.inscricao = inscricao;
        return this;
    }

    public Dec remetente(String remetente) {
        this.remetente = remetente;
        return this;
    }

    public Dec destinatario(String destinatario) {
        this.destinatario = destinatario;
        return this;
    }

    public Dec assunto(String assunto) {
        this.assunto = assunto;
        return this;
    }

    public Dec mensagem(String mensagem) {
        this.mensagem = mensagem;
        return this;
    }

    /** Mensagem do tipo notificação (documento fiscal que pede ciência do contribuinte). */
    public Dec tipoNotificacao() {
        this.tipo = TIPO_NOTIFICACAO;
        return this;
    }

    /** Dados devolvidos pelo DEC na confirmação de recebimento e na ciência; guardados como texto JSON. */
    public Dec informacaoAdicional(JsonObject informacaoAdicional) {
        // Stores the JSON as its text form, so the field stays a plain serializable String. A null
        // argument clears any value set earlier.
        this.informacaoAdicional = informacaoAdicional == null ? null : informacaoAdicional.toString();
        return this;
    }

    public Dec adicionaAnexo(Anexo anexo) {
        anexos.add(anexo);
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, including the full message text and the JSON, so its length grows
        // with the content.
        return "Dec[tipo=" + tipo + ", remetente=" + remetente + ", destinatario=" + destinatario
                + ", cpfCnpj=" + cpfCnpj + ", inscricao=" + inscricao + ", assunto=" + assunto
                + ", mensagem=" + mensagem + ", informacaoAdicional=" + informacaoAdicional + ", anexos=" + anexos + "]";
    }
}
