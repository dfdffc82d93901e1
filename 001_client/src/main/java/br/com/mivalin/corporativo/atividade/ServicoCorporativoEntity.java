/*
 * Persisted service item of admfis.tb_servico with a required code and a description, linked
 * many-to-many to activities and offered as a lookup keyed by code. Identity is the
 * sequence-generated id: equals and hashCode look only at id, while ordering and display use the
 * code.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.util.Comparator;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@JArchLookup(codeAttribute = "codigo", descriptionAttribute = "descricao")
@Entity(name = "servicoCorporativo")
@Table(schema = "admfis", name = "tb_servico")
public class ServicoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "ServicoCorporativoIdSequence", sequenceName = "sq_idservico", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ServicoCorporativoIdSequence")
    @Column(name = "id_servico")
    private Long id;

    @Column(name = "cd_servico", nullable = false, length = 20)
    private String codigo;

    @Column(name = "ds_servico", length = 500)
    private String descricao;

    /**
     * Inverse side: the join rows belong to AtividadeCorporativoEntity.servicos, so adding an
     * activity only to this set is not written to the database.
     */
    @ManyToMany(mappedBy = "servicos")
    private Set<AtividadeCorporativoEntity> atividades;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Set<AtividadeCorporativoEntity> getAtividades() {
        return atividades;
    }

    public void setAtividades(Set<AtividadeCorporativoEntity> atividades) {
        this.atividades = atividades;
    }

    /**
     * Inserts a dot before the last two characters, e.g. "1401" becomes "14.01". Null, codes of
     * two characters or fewer, and codes that already contain a dot come back unchanged, so the
     * dot is never doubled.
     */
    public String getCodigoServicoFormatado() {
        if (codigo == null || codigo.length() <= 2 || codigo.contains(".")) {
            return codigo;
        }
        return codigo.substring(0, codigo.length() - 2) + "." + codigo.substring(codigo.length() - 2);
    }

    @Override
    public String toString() {
        // Code 1401 with description X prints as "14.01 - X"; without a description only the
        // formatted code appears.
        return getCodigoServicoFormatado() + (descricao == null ? "" : " - " + descricao);
    }

    @Override
    public int compareTo(BaseEntity outro) {
        // Orders by code, then by id, with nulls last at each level; the cast throws
        // ClassCastException when the other entity is of another type.
        return Comparator.comparing(ServicoCorporativoEntity::getCodigo, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(ServicoCorporativoEntity::getId, Comparator.nullsLast(Comparator.naturalOrder()))
                .compare(this, (ServicoCorporativoEntity) outro);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServicoCorporativoEntity)) {
            return false;
        }
        // A null id never equals another object, so unsaved services stay distinct inside Sets;
        // Objects.hashCode gives them 0.
        return id != null && id.equals(((ServicoCorporativoEntity) o).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
