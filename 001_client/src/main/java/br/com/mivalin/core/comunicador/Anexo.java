/*
 * Attachment for a DEC message, built by chaining. criaInstancia returns an empty instance, and
 * each setter stores its value and returns the same object. The fields are read only through
 * toString.
 */
package br.com.mivalin.core.comunicador;

import java.io.Serializable;

/** Arquivo anexado a uma mensagem do Domicílio Eletrônico do Contribuinte (DEC). */
public final class Anexo implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] arquivo;
    private FormatoArquivoType tipo;
    private String nome;

    private Anexo() {
    }

    public static Anexo criaInstancia() {
        return new Anexo();
    }

    public Anexo arquivo(byte[] arquivo) {
        this.arquivo = arquivo;
        return this;
    }

    public Anexo tipo(FormatoArquivoType tipo) {
        this.tipo = tipo;
        return this;
    }

    public Anexo nome(String nome) {
        this.nome = nome;
        return this;
    }

    @Override
    public String toString() {
        // A null file prints as 0 bytes instead of throwing.
        return nome + " (" + tipo + ", " + (arquivo == null ? 0 : arquivo.length) + " bytes)";
    }
}
