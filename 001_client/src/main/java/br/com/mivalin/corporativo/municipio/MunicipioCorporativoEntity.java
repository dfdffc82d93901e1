/*
 * Maps a municipality of admfis.tb_municipio: a required full name of up to 100 characters and its
 * state, an EstadoCorporativoEntity joined by id_estado. toString returns the full name. Equality
 * and hashing rest only on the sequence id, so two loaded objects with the same id are equal even
 * when they are distinct instances.
 */
package br.com.mivalin.corporativo.municipio;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.mivalin.corporativo.estado.EstadoCorporativoEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;

@Entity(name = "municipioCorporativo")
@Table(schema = "admfis", name = "tb_municipio")
public class MunicipioCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "MunicipioCorporativoIdSequence", sequenceName = "sq_idmunicipio", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MunicipioCorporativoIdSequence")
    @Column(name = "id_municipio")
    private Long id;

    @Column(name = "nm_completo", nullable = false, length = 100)
    private String nomeCompleto;

    /**
     * Optional in the schema; the join carries the Hibernate filter named tenant.
     */
    @ManyToOne
    @JoinColumn(name = "id_estado")
    @Filter(name = "tenant")
    private EstadoCorporativoEntity estado;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getNomeCompleto() {
        return nomeCompleto;
    }

    public void setNomeCompleto(String nomeCompleto) {
        this.nomeCompleto = nomeCompleto;
    }

    public EstadoCorporativoEntity getEstado() {
        return estado;
    }

    public void setEstado(EstadoCorporativoEntity estado) {
        this.estado = estado;
    }

    @Override
    public String toString() {
        return nomeCompleto;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MunicipioCorporativoEntity)) {
            return false;
        }
        // A null id makes this false for any other object, so unsaved municipalities are told
        // apart only by reference; calling getId() on the other side keeps subclasses comparable.
        return id != null && id.equals(((MunicipioCorporativoEntity) o).getId());
    }

    @Override
    public int hashCode() {
        // 0 while unsaved, then the hash of the id.
        return Objects.hashCode(id);
    }
}
