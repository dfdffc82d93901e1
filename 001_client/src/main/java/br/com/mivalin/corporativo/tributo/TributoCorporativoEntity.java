/*
 * Multi-tenant record with a required numeric codigo and a descricao. @JArchLookup names these two
 * as its lookup code and text, and toString shows them together. Equality rests on the database id
 * alone.
 */
package br.com.mivalin.corporativo.tributo;

import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@JArchLookup(codeAttribute = "codigo", descriptionAttribute = "descricao")
@Entity(name = "tributoCorporativo")
@Table(schema = "admfis", name = "tb_tributo")
public class TributoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "TributoCorporativoIdSequence", sequenceName = "sq_idtributo", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TributoCorporativoIdSequence")
    @Column(name = "id_tributo")
    private Long id;

    @Column(name = "cd_tributo", nullable = false)
    private Long codigo;

    @Column(name = "ds_tributo", nullable = false, length = 150)
    private String descricao;

    /**
     * Plain number with no relation mapping, so nothing here checks that it points to an existing
     * row.
     */
    @Column(name = "id_tributoorg")
    private Long idOriginal;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getIdOriginal() {
        return idOriginal;
    }

    public void setIdOriginal(Long idOriginal) {
        this.idOriginal = idOriginal;
    }

    /**
     * codigo 10 with descricao "Taxa" prints "10 - Taxa", and null fields print as "null".
     */
    @Override
    public String toString() {
        return codigo + " - " + descricao;
    }

    /**
     * Instances are equal only when both carry the same non-null id, so unsaved ones equal only
     * themselves. The instanceof test together with getId() also accepts subclasses such as
     * provider proxies.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TributoCorporativoEntity)) {
            return false;
        }
        return id != null && id.equals(((TributoCorporativoEntity) o).getId());
    }

    /**
     * Hash of the id, which is 0 while the id is null. The hash therefore changes when an insert
     * assigns the id, and an instance added to a hash-based set before saving is not found there
     * afterwards.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
