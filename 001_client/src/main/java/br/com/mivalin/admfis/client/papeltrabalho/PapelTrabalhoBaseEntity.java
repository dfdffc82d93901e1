/*
 * Mapped superclass holding the id, type, description and active flag shared by the papel de
 * trabalho entities, on top of the multi-tenant user base. Setting a type fills an empty
 * description from that type's own description. Helper getters supply the sorted type list, the
 * type's description and the status list.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.mivalin.admfis.client.type.PapelTrabalhoJpaConverter;
import br.com.mivalin.admfis.client.type.PapelTrabalhoStatusType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.SequenceGenerator;
import javax.validation.constraints.Size;

/**
 * Base comum das entidades de papel de trabalho.
 */
@MappedSuperclass
public abstract class PapelTrabalhoBaseEntity extends UsuarioMultiTenantEntity {

    /**
     * allocationSize = 1 makes each insert take the next sequence value directly, with no
     * preallocated blocks of ids.
     */
    @SequenceGenerator(name = "PapelTrabalhoIdSequence", sequenceName = "sq_idpapeltrabalho", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PapelTrabalhoIdSequence")
    @Column(name = "id_papeltrabalho")
    private Long id;

    /**
     * Stored through PapelTrabalhoJpaConverter as a code of at most 3 characters.
     */
    @Column(name = "tp_papeltrabalho", nullable = false, length = 3)
    @JArchValidRequired("label.tipo")
    @Convert(converter = PapelTrabalhoJpaConverter.class)
    private PapelTrabalhoType tipo;

    @Column(name = "ds_papeltrabalho", nullable = false, length = 500)
    @JArchValidRequired("label.descricao")
    @Size(max = 500, message="{message.maxSizeExceeded}")
    private String descricao;

    /**
     * Boolean mapped by BooleanSNJpaConverter into a 3-character column.
     */
    @Column(name = "st_ativo", nullable = false, length = 3, insertable = true, updatable = true)
    @JArchValidRequired("label.ativo")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean ativo;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PapelTrabalhoType getTipo() {
        return tipo;
    }

    public void setTipo(PapelTrabalhoType tipo) {
        this.tipo = tipo;
        // Fills descricao only when it is null or empty, so text that is already set is kept. For
        // example, setting a type on a new entity copies that type's description, but a later type
        // change leaves the earlier text unchanged.
        if (tipo != null && (descricao == null || descricao.isEmpty())) {
            descricao   = tipo.getDescricao();
        }
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Boolean isAtivo() {
        return ativo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    /** Methods. */

    public Collection<PapelTrabalhoType> getTiposDocumentos() {
        // Copies the types into a new list ordered by the natural String order of descricao, which
        // puts uppercase letters before lowercase ones.
        return PapelTrabalhoType.getCollection()
                .stream()
                .sorted(Comparator.comparing(PapelTrabalhoType::getDescricao))
                .collect(Collectors.toList());
    }

    /**
     * Gives an empty string rather than null when no type is set.
     */
    public String getDescricaoTipo() {
        return tipo == null ? "" : tipo.getDescricao();
    }

    /**
     * Returns the status collection as it comes, without sorting it.
     */
    public Collection<PapelTrabalhoStatusType> getListaStatus() {
        return PapelTrabalhoStatusType.getCollection();
    }
}
