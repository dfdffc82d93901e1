/*
 * Holds the document choices for one project screen: the documents that can be offered, the ones
 * linked to the project, and the uploaded file for each. The project's own ProjetoDocumentoEntity
 * collection is kept and changed in place, so edits here change the project directly. Reads go
 * through getListaDocumentoSelecionado, which copies each link's complement, file and name onto
 * its DocumentoEntity. Writes go back through setListaDocumentoSelecionado, whose helpers prefer
 * values on the DocumentoEntity and fall back to the existing link. An upload lands on the
 * DocumentoEntity first and reaches the link only when the selection is set again.
 */
package br.com.mivalin.admfis.web.projeto;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.admfis.client.documento.DocumentoRepository;
import br.com.mivalin.admfis.client.projeto.ProjetoDocumentoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoDocumentoService;
import br.com.mivalin.admfis.client.projeto.ProjetoEntity;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.FileType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.util.LogUtils;

import java.io.ByteArrayInputStream;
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

public class SelecaoDocumentoProjeto {

    private final ProjetoEntity projeto;
    /**
     * In edit mode this is every document from the repository; otherwise it is only the documents
     * already linked to the project.
     */
    private final Collection<DocumentoEntity> listaDocumentos;
    /**
     * The same collection instance the project holds, not a copy.
     */
    private final Collection<ProjetoDocumentoEntity> projetoDocumentos;
    private final boolean edicao;

    public SelecaoDocumentoProjeto(ProjetoEntity projeto, boolean edicao) {
        this.projeto = projeto;
        this.edicao = edicao;
        if (edicao) {
            // Edit mode offers every registered document so new ones can be picked, while view
            // mode lists only the linked ones (see the else branch).
            this.listaDocumentos = DocumentoRepository.getInstance().searchAll();
        } else {
            this.listaDocumentos = projeto.getListaDocumento().stream().map(ProjetoDocumentoEntity::getDocumento).collect(Collectors.toList());
        }
        this.projetoDocumentos = projeto.getListaDocumento();
    }

    /**
     * The target document comes from the "documento" attribute of the upload component, and
     * without that attribute nothing changes. The size check runs before any field is set, so a
     * rejected file leaves the document untouched and the error goes to the page header instead of
     * propagating.
     */
    public void handleFileUploadDocumentoSelecionado(FileUploadEvent event) {
        try {
            DocumentoEntity documento = (DocumentoEntity) event.getComponent().getAttributes().get("documento");
            if (documento == null) {
                return;
            }
            ProjetoDocumentoService.getInstance().validaTamanhoArquivo(event.getFile().getContent());
            documento.setNomeArquivo(event.getFile().getFileName());
            documento.setArquivo(event.getFile().getContent());
            documento.setSelecionado(true);
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    /**
     * Clears the file on both the document and its link, if one exists. The fallbacks in
     * nomeArquivoDocumento and arquivoDocumento therefore cannot bring the old file back.
     */
    public void removeUploadDocumentoSelecionado(DocumentoEntity documento) {
        documento.setArquivo(null);
        documento.setNomeArquivo(null);
        projetoDocumentos.stream()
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
     * Each call writes the link's complement, file and name onto the shared DocumentoEntity,
     * replacing any value set there that was not yet copied into a link. The documents come back
     * in link order.
     */
    public List<DocumentoEntity> getListaDocumentoSelecionado() {
        return projetoDocumentos.stream()
                .map(ad -> {
                    ad.getDocumento().setComplemento(ad.getComplemento());
                    ad.getDocumento().setArquivo(ad.getArquivo());
                    ad.getDocumento().setNomeArquivo(ad.getNomeArquivo());
                    return ad.getDocumento();
                })
                .collect(Collectors.toList());
    }

    /**
     * Builds the new link list in the order of the given documents, reusing the link matched by
     * equals or creating one bound to the project. Complement, name and file are refreshed through
     * the helpers, which run before the collection is cleared so their fallback lookups still see
     * the old links. A document left out of the list loses its link.
     */
    public void setListaDocumentoSelecionado(List<DocumentoEntity> listaDocumentoSelecionado) {
        List<ProjetoDocumentoEntity> listaNova = new ArrayList<>();
        listaDocumentoSelecionado.forEach(documento -> {
            ProjetoDocumentoEntity andamentoDocumento = projetoDocumentos.stream()
                    .filter(a -> a.getDocumento().equals(documento))
                    .findAny()
                    .orElse(null);
            if (andamentoDocumento == null) {
                andamentoDocumento = new ProjetoDocumentoEntity();
                andamentoDocumento.setProjeto(projeto);
                andamentoDocumento.setDocumento(documento);
            }
            andamentoDocumento.setComplemento(complementoDocumento(documento));
            andamentoDocumento.setNomeArquivo(nomeArquivoDocumento(documento));
            andamentoDocumento.setArquivo(arquivoDocumento(documento));
            listaNova.add(andamentoDocumento);
        });
        // Detaches every old link from the project before clearing; the reused links get the
        // project back in the next step.
        projetoDocumentos.forEach(ad -> ad.setProjeto(null));
        projetoDocumentos.clear();
        listaNova.forEach(ad -> ad.setProjeto(projeto));
        projetoDocumentos.removeIf(ad -> ad.getProjeto() == null);
        projetoDocumentos.addAll(listaNova);
    }

    /**
     * A non-empty complement on the document wins; otherwise the value comes from the link matched
     * by id, not by equals, or is "" when there is no link. For example, a document with
     * complement "" and a link holding "abc" yields "abc".
     */
    public String complementoDocumento(DocumentoEntity documento) {
        if (documento.getComplemento() != null && !documento.getComplemento().isEmpty()) {
            return documento.getComplemento();
        }
        Optional<ProjetoDocumentoEntity> andamentoDocumento = projetoDocumentos.stream().filter(item -> item.getDocumento().getId().equals(documento.getId())).findAny();
        return andamentoDocumento.isPresent() ? andamentoDocumento.get().getComplemento() : "";
    }

    /**
     * Same rule for the file name: a non-empty name on the document wins, then the link's name,
     * then "".
     */
    public String nomeArquivoDocumento(DocumentoEntity documento) {
        if (documento.getNomeArquivo() != null && !documento.getNomeArquivo().isEmpty()) {
            return documento.getNomeArquivo();
        }
        Optional<ProjetoDocumentoEntity> andamentoDocumento = projetoDocumentos.stream().filter(item -> item.getDocumento().getId().equals(documento.getId())).findAny();
        return andamentoDocumento.isPresent() ? andamentoDocumento.get().getNomeArquivo() : "";
    }

    /**
     * Unlike the string helpers, any non-null array on the document wins, even an empty one, and
     * with no link the result is null rather than empty.
     */
    public byte[] arquivoDocumento(DocumentoEntity documento) {
        if (documento.getArquivo() != null) {
            return documento.getArquivo();
        }
        Optional<ProjetoDocumentoEntity> andamentoDocumento = projetoDocumentos.stream().filter(item -> item.getDocumento().getId().equals(documento.getId())).findAny();
        return andamentoDocumento.map(ProjetoDocumentoEntity::getArquivo).orElse(null);
    }

    /**
     * True when a link for the document exists, matched by equals.
     */
    public boolean documentoSelecionado(DocumentoEntity documento) {
        return projetoDocumentos.stream().anyMatch(osd -> osd.getDocumento().equals(documento));
    }

    public void processaArquivoPreenchido() {
        LogUtils.generate();
    }

    /**
     * The link is found by equals, and with none a ValidationException carries the bundle's
     * download error message. The intersection cast makes the supplier lambda serializable, and
     * each read opens a fresh stream over the link's bytes. The content type is always the PDF
     * type, whatever the file name.
     */
    public StreamedContent downloadAnexo(DocumentoEntity documento) {
        ProjetoDocumentoEntity documentoAnexado = projetoDocumentos.stream()
                .filter(osd -> osd.getDocumento().equals(documento))
                .findAny()
                .orElse(null);

        if (documentoAnexado == null) {
            throw new ValidationException(BundleUtils.messageBundle("message.erroDownloadArquivo"));
        }
        return DefaultStreamedContent.builder()
                .stream((SerializableSupplier & Serializable) () -> new ByteArrayInputStream(documentoAnexado.getArquivo()))
                .name(documentoAnexado.getNomeArquivo())
                .contentType(FileType.PDF.getContentType())
                .build();
    }

    /**
     * True when the instance was built for editing, which also decides the source of
     * getListaDocumentos.
     */
    public boolean isEdicao() {
        return edicao;
    }
}
