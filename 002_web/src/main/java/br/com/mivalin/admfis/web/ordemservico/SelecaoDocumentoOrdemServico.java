/*
 * Manages which DocumentoEntity records are attached to an OrdemServicoEntity and the file data
 * each attachment carries. The constructor picks the documents to offer. Uploads and removals
 * write file data onto those documents. The selection getter and setter move complement, name and
 * bytes between the documents and the order's OrdemServicoDocumentoEntity links, and the lookup
 * helpers prefer a document's own values over an existing link's. Every method reads or rewrites
 * the same link collection taken from the order, and downloadAnexo streams a link's bytes back.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.admfis.client.documento.DocumentoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoDocumentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.FileType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;
import org.primefaces.util.SerializableSupplier;

public class SelecaoDocumentoOrdemServico {

    private final OrdemServicoEntity ordemServico;
    private final Collection<DocumentoEntity> listaDocumentos;
    /**
     * Holds the collection returned by ordemServico.getListaDocumento() itself, not a copy made
     * here, so every method below reads and rewrites the links through it.
     */
    private final Collection<OrdemServicoDocumentoEntity> ordemServicoDocumentos;
    private final boolean edicao;

    /**
     * In edit mode every document from the repository is offered; otherwise only the documents
     * already linked to the order, one entry per link.
     */
    public SelecaoDocumentoOrdemServico(OrdemServicoEntity ordemServico, boolean edicao) {
        this.ordemServico = ordemServico;
        this.edicao = edicao;
        if (edicao) {
            listaDocumentos = DocumentoRepository.getInstance().searchAll();
        } else {
            listaDocumentos = ordemServico.getListaDocumento().stream().map(OrdemServicoDocumentoEntity::getDocumento).collect(Collectors.toList());
        }
        ordemServicoDocumentos = ordemServico.getListaDocumento();
    }

    public void handleFileUploadDocumentoSelecionado(FileUploadEvent event) {
        try {
            // The target document comes from the upload component's "documento" attribute; without
            // it the upload is ignored.
            DocumentoEntity documento = (DocumentoEntity) event.getComponent().getAttributes().get("documento");
            if (documento == null) {
                return;
            }
            documento.setNomeArquivo(event.getFile().getFileName());
            documento.setArquivo(event.getFile().getContent());
            documento.setSelecionado(true);
            documento.validaTamanhoArquivo();
        } catch (Exception ex) {
            // Any exception, including one from the size check, is shown as an error message
            // instead of propagating to the caller.
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    /**
     * Clears the file on the document and on the first link whose document equals it; the link
     * itself stays, so documentoSelecionado still returns true.
     */
    public void removeUploadDocumentoSelecionado(DocumentoEntity documento) {
        documento.setArquivo(null);
        documento.setNomeArquivo(null);
        ordemServicoDocumentos.stream()
                .filter(osd -> osd.getDocumento().equals(documento))
                .findAny()
                .ifPresent(osd -> {
                    osd.setArquivo(null);
                    osd.setNomeArquivo(null);
                });
    }

    public Collection<DocumentoEntity> getListaDocumentos() {
        return listaDocumentos;
    }

    /**
     * Copies each link's complement, file and name onto its document before returning it, so these
     * shared DocumentoEntity objects are changed as a side effect of reading.
     */
    public List<DocumentoEntity> getListaDocumentoSelecionado() {
        return ordemServicoDocumentos.stream().map(ad -> {
            ad.getDocumento().setComplemento(ad.getComplemento());
            ad.getDocumento().setArquivo(ad.getArquivo());
            ad.getDocumento().setNomeArquivo(ad.getNomeArquivo());
            return ad.getDocumento();
        }).collect(Collectors.toList());
    }

    /**
     * Rebuilds the links from the selection: a link whose document equals the selected one is
     * reused, otherwise a new one is created for this order. For example, a document with no name
     * whose existing link holds "a.pdf" keeps "a.pdf".
     */
    public void setListaDocumentoSelecionado(List<DocumentoEntity> listaDocumentoSelecionado) {
        List<OrdemServicoDocumentoEntity> listaNova = new ArrayList<>();
        listaDocumentoSelecionado.forEach(documento -> {
            OrdemServicoDocumentoEntity andamentoDocumento = ordemServicoDocumentos.stream()
                    .filter(a -> a.getDocumento().equals(documento))
                    .findAny().orElse(null);
            if (andamentoDocumento == null) {
                andamentoDocumento = new OrdemServicoDocumentoEntity();
                andamentoDocumento.setOrdemServico(ordemServico);
                andamentoDocumento.setDocumento(documento);
            }
            // These resolvers search ordemServicoDocumentos, so they must run before the clear
            // below or the old link values would be lost.
            andamentoDocumento.setComplemento(complementoDocumento(documento));
            andamentoDocumento.setNomeArquivo(nomeArquivoDocumento(documento));
            andamentoDocumento.setArquivo(arquivoDocumento(documento));
            listaNova.add(andamentoDocumento);
        });
        // Old links are detached from the order before the clear, and reused ones are reattached
        // on the next line.
        ordemServicoDocumentos.forEach(ad -> ad.setOrdemServico(null));
        ordemServicoDocumentos.clear();
        listaNova.forEach(ad -> ad.setOrdemServico(ordemServico));
        ordemServicoDocumentos.removeIf(ad -> ad.getOrdemServico() == null);
        ordemServicoDocumentos.addAll(listaNova);
    }

    /**
     * Returns the document's non-empty complement; otherwise it uses the link matched by id rather
     * than equals, and returns "" when there is none.
     */
    public String complementoDocumento(DocumentoEntity documento) {
        if (documento.getComplemento() != null
                && !documento.getComplemento().isEmpty()) {
            return documento.getComplemento();
        }
        Optional<OrdemServicoDocumentoEntity> andamentoDocumento = ordemServicoDocumentos.stream()
                .filter(item -> item.getDocumento().getId().equals(documento.getId()))
                .findAny();
        return andamentoDocumento.isPresent() ? andamentoDocumento.get().getComplemento() : "";
    }

    public String nomeArquivoDocumento(DocumentoEntity documento) {
        if (documento.getNomeArquivo() != null
                && !documento.getNomeArquivo().isEmpty()) {
            return documento.getNomeArquivo();
        }
        Optional<OrdemServicoDocumentoEntity> andamentoDocumento = ordemServicoDocumentos.stream()
                .filter(item -> item.getDocumento().getId().equals(documento.getId()))
                .findAny();
        return andamentoDocumento.isPresent() ? andamentoDocumento.get().getNomeArquivo() : "";
    }

    /**
     * Only null counts as missing here, so an empty byte array on the document wins over a link's
     * bytes.
     */
    public byte[] arquivoDocumento(DocumentoEntity documento) {
        if (documento.getArquivo() != null) {
            return documento.getArquivo();
        }
        Optional<OrdemServicoDocumentoEntity> andamentoDocumento = ordemServicoDocumentos.stream()
                .filter(item -> item.getDocumento().getId().equals(documento.getId()))
                .findAny();
        return andamentoDocumento.map(OrdemServicoDocumentoEntity::getArquivo).orElse(null);
    }

    public boolean documentoSelecionado(DocumentoEntity documento) {
        return ordemServicoDocumentos.stream()
                .anyMatch(osd -> osd.getDocumento().equals(documento));
    }

    public void processaArquivoPreenchido() {
        LogUtils.generate();
    }

    /**
     * Fails with the bundle message "message.erroDownloadArquivo" when no link's document equals
     * the argument. The supplier opens a fresh ByteArrayInputStream on each call, the intersection
     * cast makes it Serializable, and the content is always typed as PDF.
     */
    public StreamedContent downloadAnexo(DocumentoEntity documento) {
        OrdemServicoDocumentoEntity documentoAnexado = ordemServicoDocumentos.stream()
                .filter(osd -> osd.getDocumento().equals(documento))
                .findAny()
                .orElse(null);
        if (documentoAnexado == null) {
            throw new ValidationException(BundleUtils.messageBundle("message.erroDownloadArquivo"));
        }
        return DefaultStreamedContent.builder()
                .stream((Serializable & SerializableSupplier<InputStream>)
                        () -> new ByteArrayInputStream(documentoAnexado.getArquivo()))
                .name(documentoAnexado.getNomeArquivo())
                .contentType(FileType.PDF.getContentType())
                .build();
    }

    public boolean isEdicao() {
        return edicao;
    }

}
