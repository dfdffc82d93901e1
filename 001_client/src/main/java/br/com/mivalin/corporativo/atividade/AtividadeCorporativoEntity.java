/*
 * Maps an economic activity identified by a CNAE code, together with the services linked to it and
 * its dated tax rates. The class annotations set up lookup by code and short name. They also
 * define three search conditions that are off unless a search turns them on: having a rate, code
 * length, and having a service. Equality and hashing use only the database id. Ordering uses the
 * raw CNAE code first, then the id. getCodigoCnaeFormatado inserts separators into the raw digits,
 * and toString uses it.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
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
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;

@JArchLookup(codeAttribute = "codigoCnae", descriptionAttribute = "nomeResumido")
@JArchSearchWhereJpa.List({
        // EXISTS follows the rate collection; the tamanhoCodigo parameter must be bound when the
        // second condition is turned on.
        @JArchSearchWhereJpa(id = "AtividadeCorporativoEntity.existeAliquota", active = false,
                conditionWhereJpa = "EXISTS(FROM atividadeCorporativo.listaAliquota aliquota)"),
        @JArchSearchWhereJpa(id = "AtividadeCorporativoEntity.tamanhoCodigo", active = false,
                conditionWhereJpa = "LENGTH(atividadeCorporativo.codigoCnae) = :tamanhoCodigo"),
        @JArchSearchWhereJpa(id = "AtividadeCorporativoEntity.existeServico", active = false,
                conditionWhereJpa = "EXISTS(FROM atividadeCorporativo.servicos servico)")
})
@Entity(name = "atividadeCorporativo")
@Table(schema = "admfis", name = "tb_atividade")
public class AtividadeCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "AtividadeCorporativoIdSequence", sequenceName = "sq_idatividade", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AtividadeCorporativoIdSequence")
    @Column(name = "id_atividade")
    private Long id;

    // Raw code without separators. getCodigoCnaeFormatado adds them for display.
    @Column(name = "cd_cnae", nullable = false, length = 20)
    private String codigoCnae;

    @Column(name = "nm_resumido", length = 150)
    private String nomeResumido;

    @Column(name = "nm_completo", length = 500)
    private String nomeCompleto;

    // The link rows live in the admfis join table. This side owns the association, so changing
    // this set changes those rows.
    @ManyToMany
    @JoinTable(schema = "admfis", name = "tb_atividade_servico", joinColumns = @JoinColumn(name = "id_atividade"), inverseJoinColumns = @JoinColumn(name = "id_servico"))
    private Set<ServicoCorporativoEntity> servicos;

    // Inverse side, mapped through the embedded key of the rate entity. Changes to this set are
    // not written. The tenant filter restricts loaded rates when enabled.
    @OneToMany(mappedBy = "atividadeAliquotaId.atividadeCorporativo")
    @Filter(name = "tenant")
    private Set<AtividadeAliquotaCorporativoEntity> listaAliquota;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigoCnae() {
        return codigoCnae;
    }

    public void setCodigoCnae(String codigoCnae) {
        this.codigoCnae = codigoCnae;
    }

    public String getNomeResumido() {
        return nomeResumido;
    }

    public void setNomeResumido(String nomeResumido) {
        this.nomeResumido = nomeResumido;
    }

    public String getNomeCompleto() {
        return nomeCompleto;
    }

    public void setNomeCompleto(String nomeCompleto) {
        this.nomeCompleto = nomeCompleto;
    }

    public Set<ServicoCorporativoEntity> getServicos() {
        return servicos;
    }

    public void setServicos(Set<ServicoCorporativoEntity> servicos) {
        this.servicos = servicos;
    }

    public Set<AtividadeAliquotaCorporativoEntity> getListaAliquota() {
        return listaAliquota;
    }

    public void setListaAliquota(Set<AtividadeAliquotaCorporativoEntity> listaAliquota) {
        this.listaAliquota = listaAliquota;
    }

    // Codes shorter than 5 characters, or null, come back unchanged. Example: "6201501" gives
    // "6201-5/01", "123456" gives "1234-5/6", and "123456789" gives "1234-5/67-89".
    public String getCodigoCnaeFormatado() {
        if (codigoCnae == null || codigoCnae.length() < 5) {
            return codigoCnae;
        }
        StringBuilder formatado = new StringBuilder(codigoCnae.substring(0, 4)).append('-').append(codigoCnae.charAt(4));
        if (codigoCnae.length() > 5) {
            formatado.append('/').append(codigoCnae.substring(5, Math.min(7, codigoCnae.length())));
        }
        if (codigoCnae.length() > 7) {
            formatado.append('-').append(codigoCnae.substring(7));
        }
        return formatado.toString();
    }

    @Override
    public String toString() {
        return getCodigoCnaeFormatado() + " - " + nomeResumido;
    }

    @Override
    public int compareTo(BaseEntity outra) {
        return Comparator.comparing(AtividadeCorporativoEntity::getCodigoCnae, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(AtividadeCorporativoEntity::getId, Comparator.nullsLast(Comparator.naturalOrder()))
                .compare(this, (AtividadeCorporativoEntity) outra);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AtividadeCorporativoEntity)) {
            return false;
        }
        // Two unsaved entities, both with null ids, are equal only when they are the same
        // instance.
        return id != null && id.equals(((AtividadeCorporativoEntity) o).getId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, so the hash changes once the id is assigned.
        return Objects.hashCode(id);
    }
}
