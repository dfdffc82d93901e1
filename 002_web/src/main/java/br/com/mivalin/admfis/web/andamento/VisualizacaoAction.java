package br.com.mivalin.admfis.web.andamento;

import br.com.jarch.core.annotation.JArchSessionScoped;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;
import org.primefaces.util.SerializableSupplier;

/**
 * Documento (PDF) gerado para visualização no diálogo de documento das telas de andamento e da consulta do RAAF:
 * a tela que gera guarda aqui o conteúdo e o diálogo o mostra (p:media / p:documentViewer) ou o baixa
 * (p:fileDownload). Fica na sessão porque o PrimeFaces busca o conteúdo dinâmico em outra requisição. Guarda os bytes
 * e entrega a cada leitura um conteúdo novo: o StreamedContent do PrimeFaces só pode ser lido uma vez, e o mesmo
 * documento é mostrado e baixado.
 */
@JArchSessionScoped
public class VisualizacaoAction implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] conteudo;
    private String nome;
    private String contentType;

    public StreamedContent getStreamedContent() {
        if (conteudo == null) {
            return null;
        }
        byte[] bytes = conteudo;
        return DefaultStreamedContent.builder()
                .stream((SerializableSupplier<InputStream>) () -> new ByteArrayInputStream(bytes))
                .contentType(contentType).name(nome).contentLength(bytes.length).build();
    }

    public void setStreamedContent(StreamedContent streamedContent) {
        if (streamedContent == null) {
            conteudo = null;
            return;
        }
        try (InputStream stream = streamedContent.getStream()) {
            conteudo = stream.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        nome = streamedContent.getName();
        contentType = streamedContent.getContentType();
    }
}
