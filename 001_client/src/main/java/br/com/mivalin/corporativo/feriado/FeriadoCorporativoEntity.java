/*
 * Maps a holiday row of admfis.tb_feriado: a required date and an optional description of up to
 * 100 characters, keyed by an id drawn one at a time from sq_idferiado. Unlike the state and
 * municipality entities, it declares no equals or hashCode, so comparison is whatever the base
 * class provides.
 */
package br.com.mivalin.corporativo.feriado;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity(name = "feriadoCorporativo")
@Table(schema = "admfis", name = "tb_feriado")
public class FeriadoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "FeriadoCorporativoIdSequence", sequenceName = "sq_idferiado", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FeriadoCorporativoIdSequence")
    @Column(name = "id_feriado")
    private Long id;

    /**
     * NOT NULL in the schema, so a holiday without a date is rejected when the row is written;
     * nothing here stops two rows from sharing a date.
     */
    @Column(name = "dt_feriado", nullable = false)
    private LocalDate data;

    @Column(name = "ds_feriado", length = 100)
    private String descricao;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
