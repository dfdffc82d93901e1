/*
 * Maps a state row of admfis.tb_estado as a tenant-scoped entity with a two-character sigla and a
 * name, and MunicipioCorporativoEntity points to it. Equality and hashing rest only on the
 * sequence-generated id, and toString shows the sigla.
 */
package br.com.mivalin.corporativo.estado;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity(name = "estadoCorporativo")
@Table(schema = "admfis", name = "tb_estado")
public class EstadoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize 1 makes each new row take exactly one value from sq_idestado.
     */
    @SequenceGenerator(name = "EstadoCorporativoIdSequence", sequenceName = "sq_idestado", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EstadoCorporativoIdSequence")
    @Column(name = "id_estado")
    private Long id;

    @Column(name = "sg_estado", nullable = false, length = 2)
    private String sigla;

    @Column(name = "nm_estado", nullable = false, length = 50)
    private String nome;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public String toString() {
        return sigla;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EstadoCorporativoEntity)) {
            return false;
        }
        // Equal only when this id is set and matches the other's, so two unsaved states are never
        // equal unless they are the same object. getId() is called on the other side rather than
        // reading its field, so a subclass instance is compared by the id it reports.
        return id != null && id.equals(((EstadoCorporativoEntity) o).getId());
    }

    @Override
    public int hashCode() {
        // Yields 0 until an id is assigned, so the hash changes once the entity is persisted.
        return Objects.hashCode(id);
    }
}
