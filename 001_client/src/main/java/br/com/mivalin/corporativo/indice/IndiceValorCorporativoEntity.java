/*
 * Maps one value of an index in admfis.tb_indicevalor: the index it belongs to, a required
 * reference date, an optional base date, and a value and a percentage. The reference date is what
 * IndiceValorCorporativoJpaRepository searches to find the value in force on a given day. Nothing
 * here keeps two rows of the same index from sharing a reference date.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.math.BigDecimal;
import java.time.LocalDate;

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

@Entity(name = "indiceValorCorporativo")
@Table(schema = "admfis", name = "tb_indicevalor")
public class IndiceValorCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "IndiceValorCorporativoIdSequence", sequenceName = "sq_idindicevalor", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "IndiceValorCorporativoIdSequence")
    @Column(name = "id_indicevalor")
    private Long id;

    /**
     * id_indice is not declared NOT NULL, but a row without an index never matches the lookup
     * query, which compares this association to the requested index.
     */
    @ManyToOne
    @JoinColumn(name = "id_indice")
    @Filter(name = "tenant")
    private IndiceCorporativoEntity indiceCorporativo;

    @Column(name = "dt_base")
    private LocalDate dataBase;

    @Column(name = "dt_referencia", nullable = false)
    private LocalDate dataReferencia;

    /**
     * precision 21 with scale 8 allows up to 13 digits before the point and 8 after, for example
     * 1234567890123.12345678.
     */
    @Column(name = "vl_indice", precision = 21, scale = 8)
    private BigDecimal valor;

    /**
     * precision 13 with scale 6 allows 7 integer digits and 6 decimals, so 1234567.123456 is the
     * widest value.
     */
    @Column(name = "pc_indice", precision = 13, scale = 6)
    private BigDecimal percentual;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public IndiceCorporativoEntity getIndiceCorporativo() {
        return indiceCorporativo;
    }

    public void setIndiceCorporativo(IndiceCorporativoEntity indiceCorporativo) {
        this.indiceCorporativo = indiceCorporativo;
    }

    public LocalDate getDataBase() {
        return dataBase;
    }

    public void setDataBase(LocalDate dataBase) {
        this.dataBase = dataBase;
    }

    public LocalDate getDataReferencia() {
        return dataReferencia;
    }

    public void setDataReferencia(LocalDate dataReferencia) {
        this.dataReferencia = dataReferencia;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }
}
