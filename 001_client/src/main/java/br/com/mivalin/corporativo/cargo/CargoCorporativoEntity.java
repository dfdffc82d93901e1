/*
 * Entity for admfis.tb_cargo with a sequence id and a required description. Equality depends only
 * on the id, so saved rows compare by key and unsaved ones only by reference.
 */
package br.com.mivalin.corporativo.cargo;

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

/**
 * codeAttribute is id, so the lookup shows the generated number as the code.
 */
@JArchLookup(codeAttribute = "id", descriptionAttribute = "descricao")
@Entity(name = "cargoCorporativo")
@Table(schema = "admfis", name = "tb_cargo")
public class CargoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "CargoCorporativoIdSequence", sequenceName = "sq_idcargo", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CargoCorporativoIdSequence")
    @Column(name = "id_cargo")
    private Long id;

    @Column(name = "ds_cargo", nullable = false, length = 100)
    private String descricao;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        // Returns the description alone, so a row without one prints as null.
        return descricao;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CargoCorporativoEntity)) {
            return false;
        }
        // A null id never equals another object, which keeps unsaved rows apart in Sets;
        // Objects.hashCode gives them 0.
        return id != null && id.equals(((CargoCorporativoEntity) o).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
