package br.com.mivalin.admfis.web.andamento;

import br.com.jarch.core.annotation.JArchSessionScoped;

import java.io.Serializable;

import org.primefaces.model.StreamedContent;

/**
 * Documento (PDF) gerado para visualização no diálogo de documento das telas de andamento e da consulta do RAAF:
 * a tela que gera guarda aqui o conteúdo e o diálogo o mostra (p:media / p:documentViewer) ou o baixa
 * (p:fileDownload). Fica na sessão porque o PrimeFaces busca o conteúdo dinâmico em outra requisição.
 */
@JArchSessionScoped
public class VisualizacaoAction implements Serializable {

    private static final long serialVersionUID = 1L;

    private StreamedContent streamedContent;

    public StreamedContent getStreamedContent() {
        return streamedContent;
    }

    public void setStreamedContent(StreamedContent streamedContent) {
        this.streamedContent = streamedContent;
    }
}
