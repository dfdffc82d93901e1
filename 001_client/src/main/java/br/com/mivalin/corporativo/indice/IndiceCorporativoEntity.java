/*
 * Maps an economic index of admfis.tb_indice: a required name and the kind of value it carries.
 * IndiceValorCorporativoEntity rows reference it, and the lookup in
 * IndiceValorCorporativoJpaRepository filters by it. The lookup annotation declares id as the code
 * and nome as the description; equality and hashing follow the id as in the state entity, and
 * toString shows the name.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@JArchLookup(codeAttribute = "id", descriptionAttribute = "nome")
@Entity(name = "indiceCorporativo")
@Table(schema = "admfis", name = "tb_indice")
public class IndiceCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "IndiceCorporativoIdSequence", sequenceName = "sq_idindice", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "IndiceCorporativoIdSequence")
    @Column(name = "id_indice")
    private Long id;

    @Column(name = "nm_indice", nullable = false, length = 100)
    private String nome;

    /**
     * EnumType.STRING stores the constant name, so column length 20 bounds any new constant:
     * MOEDA_CORRENTE, the longest now, uses 14 characters.
     */
    @Column(name = "tp_valor", nullable = false, length = 20)
    @Enumerated(EnumType.STRING)
    private IndicadorEconomicoType tipoValor;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public IndicadorEconomicoType getTipoValor() {
        return tipoValor;
    }

    public void setTipoValor(IndicadorEconomicoType tipoValor) {
        this.tipoValor = tipoValor;
    }

    @Override
    public String toString() {
        return nome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IndiceCorporativoEntity)) {
            return false;
        }
        // An index with a null id equals only itself; otherwise the ids must match.
        return id != null && id.equals(((IndiceCorporativoEntity) o).getId());
    }

    @Override
    public int hashCode() {
        // 0 before an id exists, so the hash changes after persisting.
        return Objects.hashCode(id);
    }
}
