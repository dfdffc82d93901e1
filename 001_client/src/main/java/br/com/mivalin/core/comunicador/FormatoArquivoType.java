package br.com.mivalin.core.comunicador;

/** Formato do arquivo anexado a uma mensagem do DEC. */
public enum FormatoArquivoType {
    PDF
}
