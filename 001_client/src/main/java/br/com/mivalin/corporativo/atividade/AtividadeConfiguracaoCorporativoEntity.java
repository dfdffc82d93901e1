/*
 * Maps one configuration period of an activity, which says whether the activity allows a
 * deduction. A period runs from dataInicio to dataFim, both inclusive. A null dataFim leaves it
 * open-ended. The repository's buscaVigente picks the period in force on a date, and the service
 * turns its flag into a yes or no.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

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

@Entity(name = "atividadeConfiguracaoCorporativo")
@Table(schema = "admfis", name = "tb_atividadeconfiguracao")
public class AtividadeConfiguracaoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * An allocation size of 1 draws each id straight from sq_idatividadeconfiguracao.
     */
    @SequenceGenerator(name = "AtividadeConfiguracaoCorporativoIdSequence", sequenceName = "sq_idatividadeconfiguracao", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AtividadeConfiguracaoCorporativoIdSequence")
    @Column(name = "id_atividadeconfiguracao")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "id_atividade")
    @Filter(name = "tenant")
    private AtividadeCorporativoEntity atividade;

    /**
     * The inclusive first day of the period. It is required.
     */
    @Column(name = "dt_inicio", nullable = false)
    private LocalDate dataInicio;

    /**
     * The inclusive last day. Null means the period has no end.
     */
    @Column(name = "dt_fim")
    private LocalDate dataFim;

    /**
     * Required. The service counts only Boolean.TRUE as allowing a deduction.
     */
    @Column(name = "fl_possuideducao", nullable = false)
    private Boolean possuiDeducao;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public AtividadeCorporativoEntity getAtividade() {
        return atividade;
    }

    public void setAtividade(AtividadeCorporativoEntity atividade) {
        this.atividade = atividade;
    }

    public LocalDate getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(LocalDate dataInicio) {
        this.dataInicio = dataInicio;
    }

    public LocalDate getDataFim() {
        return dataFim;
    }

    public void setDataFim(LocalDate dataFim) {
        this.dataFim = dataFim;
    }

    public Boolean getPossuiDeducao() {
        return possuiDeducao;
    }

    public void setPossuiDeducao(Boolean possuiDeducao) {
        this.possuiDeducao = possuiDeducao;
    }
}
