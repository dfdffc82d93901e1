/*
 * Maps a tax rate that an activity has from a given effective date. The activity and the date sit
 * in an embedded value, while the row's own key comes from a database sequence. getData reads the
 * date through that value without failing when it is null.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity(name = "atividadeAliquotaCorporativo")
@Table(schema = "admfis", name = "tb_atividadealiquota")
public class AtividadeAliquotaCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * An allocation size of 1 makes each insert take its next value straight from
     * sq_idatividadealiquota.
     */
    @SequenceGenerator(name = "AtividadeAliquotaCorporativoIdSequence", sequenceName = "sq_idatividadealiquota", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AtividadeAliquotaCorporativoIdSequence")
    @Column(name = "id_atividadealiquota")
    private Long id;

    /**
     * Holds the activity and the effective date. These define the rate's meaning, while the id
     * field is the JPA key.
     */
    @Embedded
    private AtividadeAliquotaCorporativoId atividadeAliquotaId;

    /**
     * Precision 7 with scale 4 allows up to three integer digits and four decimals, for example
     * 5.0000.
     */
    @Column(name = "pc_aliquota", precision = 7, scale = 4)
    private BigDecimal percentual;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public AtividadeAliquotaCorporativoId getAtividadeAliquotaId() {
        return atividadeAliquotaId;
    }

    public void setAtividadeAliquotaId(AtividadeAliquotaCorporativoId atividadeAliquotaId) {
        this.atividadeAliquotaId = atividadeAliquotaId;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    /**
     * Returns null while the embedded value is unset, instead of throwing.
     */
    public LocalDate getData() {
        return atividadeAliquotaId == null ? null : atividadeAliquotaId.getData();
    }
}
