/*
 * Checks the full address text the builder assembles from its optional parts.
 */
package br.com.mivalin.admfis.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Texto do endereço pela mensagem "message.enderecoSujeitoPassivo" ({0}...{8} lado a lado: src/test/resources/messages.properties). */
class FormatacaoEnderecoBuilderTest {

    @Test
    void enderecoCompletoComSeparadoresECepFormatado() {
        String endereco = FormatacaoEnderecoBuilder.getInstance().tipoLogradouro("Rua").nomeLogradouro("das Flores")
                .numero(10).complemento("Apto 2").tipoBairro("Bairro").nomeBairro("Centro").cep("13015000")
                .cidade("Campinas").estado("SP").geraEnderecoCompleto();
        // The eight-digit CEP 13015000 gains its hyphen as 13015-000, and each part that is
        // present brings its separator.
        assertEquals("Rua das Flores, nº 10, Apto 2 - Bairro Centro - CEP 13015-000 - Campinas - SP", endereco);
    }

    @Test
    void partesVaziasSomemECepForaDoPadraoFicaComoVeio() {
        String endereco = FormatacaoEnderecoBuilder.getInstance().tipoLogradouro("Rua").nomeLogradouro("das Flores")
                .numero((Integer) null).complemento("  ").nomeBairro("Centro").cep("13015-000").cidade("Campinas")
                .geraEnderecoCompleto();
        // The null numero, the blank complemento and the unset tipoBairro and estado vanish along
        // with their separators; a CEP that already has a hyphen is not eight plain digits, so it
        // is kept as given.
        assertEquals("Rua das Flores Centro - CEP 13015-000 - Campinas", endereco);
    }
}
