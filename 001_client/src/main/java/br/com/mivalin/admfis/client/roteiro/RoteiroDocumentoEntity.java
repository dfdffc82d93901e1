/*
 * JPA entity, audited by Envers, for admfis.tb_roteiro_documento. Each row links a RoteiroEntity
 * to a DocumentoEntity and carries two S/N flags. It is the owning side of
 * RoteiroEntity.listaRoteiroDocumento, so the id_roteiro column is written from the roteiro field
 * here.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_roteiro_documento")
@Entity
@JArchValidExclusives(fields = {"roteiro", "documento"})
public class RoteiroDocumentoEntity extends UsuarioMultiTenantEntity {

    // With allocationSize 1, each insert takes a single value from sq_idroteirodocumento.
    @SequenceGenerator(name = "RoteiroDocumentoIdSequence", sequenceName = "sq_idroteirodocumento", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RoteiroDocumentoIdSequence")
    @Column(name = "id_roteiroDocumento")
    private Long id;

    // Must be set for the link to be stored, since the parent's set is mapped by this field and
    // does not write id_roteiro itself.
    @ManyToOne
    @JoinColumn(name = "id_roteiro")
    @Filter(name = "tenant")
    private RoteiroEntity roteiro;

    @JArchValidRequired("label.documento")
    @OneToOne
    @JoinColumn(name = "id_documento")
    @Filter(name = "tenant")
    private DocumentoEntity documento;

    // Boxed, so unlike a primitive it may hold null. It is stored through BooleanSNJpaConverter,
    // as is obrigatorio.
    @Column(name = "sn_seleciona")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean seleciona;

    @Column(name = "sn_obrigatorio")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean obrigatorio;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public RoteiroEntity getRoteiro() {
        return roteiro;
    }

    public void setRoteiro(RoteiroEntity roteiro) {
        this.roteiro = roteiro;
    }

    public DocumentoEntity getDocumento() {
        return documento;
    }

    public void setDocumento(DocumentoEntity documento) {
        this.documento = documento;
    }

    public Boolean getSeleciona() {
        return seleciona;
    }

    public void setSeleciona(Boolean seleciona) {
        this.seleciona = seleciona;
    }

    public Boolean getObrigatorio() {
        return obrigatorio;
    }

    public void setObrigatorio(Boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    // Delegates to documento and throws NullPointerException when no documento is set; the same
    // holds for getDescricaoDocumento.
    public String getCodigoDocumento() {
        return documento.getCodigo();
    }

    public String getDescricaoDocumento() {
        return documento.getDescricao();
    }
}
