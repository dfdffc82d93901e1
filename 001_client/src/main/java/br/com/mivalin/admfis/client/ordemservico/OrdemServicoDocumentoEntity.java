/*
 * Attaches one catalogued document, with an optional complement and uploaded file, to an order of
 * service in admfis.tb_ordemservico_documento, audited by Envers. The file bytes are mapped for
 * lazy loading so listing attachments need not read them. The size limit holds only when
 * validaTamanhoArquivo is called before saving; no code in the entity calls it.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_ordemservico_documento")
@Entity
@JArchConfiguration(generateDataDetail = false, generateFilterSelection = false, generateSearch = false)
public class OrdemServicoDocumentoEntity extends UsuarioMultiTenantEntity {

    @SequenceGenerator(name = "OrdemServicoDocumentoIdSequence", sequenceName = "sq_idordemservicodocumento", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "OrdemServicoDocumentoIdSequence")
    @Column(name = "id_ordemservicodocumento")
    private Long id;

    /**
     * Many attachment rows may point to the same order of service.
     */
    @ManyToOne
    @JoinColumn(name = "id_ordemservico")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private OrdemServicoEntity ordemServico;

    /**
     * Required by validation; the two getters below read through it.
     */
    @JArchValidRequired("label.documento")
    @OneToOne
    @JoinColumn(name = "id_documento")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private DocumentoEntity documento;

    @Column(name = "ds_complemento")
    private String complemento;

    @Column(name = "nm_arquivo")
    private String nomeArquivo;

    /**
     * Lazy fetching of a basic field depends on the provider, Hibernate needing bytecode
     * enhancement for it; otherwise the bytes load with the row.
     */
    @Lob
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "bi_arquivo")
    private byte[] arquivo;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public OrdemServicoEntity getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
    }

    public DocumentoEntity getDocumento() {
        return documento;
    }

    public void setDocumento(DocumentoEntity documento) {
        this.documento = documento;
    }

    /**
     * Throws NullPointerException when no document is set; the same holds for
     * getDescricaoDocumento.
     */
    public String getCodigoDocumento() {
        return documento.getCodigo();
    }

    public String getDescricaoDocumento() {
        return documento.getDescricao();
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public byte[] getArquivo() {
        return arquivo;
    }

    public void setArquivo(byte[] arquivo) {
        this.arquivo = arquivo;
    }

    public void validaTamanhoArquivo() {
        // Integer division truncates: 50,999,999 bytes give 50 and pass, while 51,000,000 give 51
        // and fail, so the real ceiling is just under 51 million bytes; a null file passes.
        if (arquivo != null && arquivo.length / 1000000 > 50) {
            // The 50 passed to the message is a separate literal from the 50 in the test, so both
            // must change together.
            throw new ValidationException(BundleUtils.messageBundleParam("message.tamanhoMaximoPermitidoUpload", "50"));
        }
    }
}
