/*
 * Entity for admfis.tb_desif. Each row links an economico, an activity and a service, all loaded
 * lazily and under the tenant filter, to a competence month, a rate, base and deduction amounts,
 * and a required delivery timestamp. Only competencia and dataHoraEntrega are declared non-null;
 * the three links and the amounts may be empty.
 */
package br.com.mivalin.corporativo.desif;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.jpa.converter.YearMonthJpaConverter;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoCorporativoEntity;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;

@Entity(name = "desifCorporativo")
@Table(schema = "admfis", name = "tb_desif")
public class DesifCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "DesifCorporativoIdSequence", sequenceName = "sq_iddesif", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DesifCorporativoIdSequence")
    @Column(name = "id_desif")
    private Long id;

    /**
     * LAZY loads the economico on first access. Reading it after the persistence context has
     * closed can throw Hibernate's LazyInitializationException, so fetch it in the query when it
     * is needed later.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cadastroeconomico")
    @Filter(name = "tenant")
    private EconomicoCorporativoEntity economico;

    /**
     * Same lazy loading and tenant filter as economico. The service and the activity are stored
     * independently, and nothing here checks that the service belongs to the activity.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_atividade")
    @Filter(name = "tenant")
    private AtividadeCorporativoEntity atividade;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_servico")
    @Filter(name = "tenant")
    private ServicoCorporativoEntity servico;

    /**
     * JPA has no built-in YearMonth mapping, so YearMonthJpaConverter is named explicitly to turn
     * the month into a column value.
     */
    @Column(name = "ma_competencia", nullable = false)
    @Convert(converter = YearMonthJpaConverter.class)
    private YearMonth competencia;

    /**
     * Precision 7 with scale 4 leaves 3 integer digits, so the largest storable rate is 999.9999,
     * with at most 4 decimal places.
     */
    @Column(name = "pc_aliquota", precision = 7, scale = 4)
    private BigDecimal aliquota;

    /**
     * Precision 17 with scale 2 holds 15 integer digits and cents, up to 999999999999999.99;
     * valorDeducao uses the same size.
     */
    @Column(name = "vl_basecalculo", precision = 17, scale = 2)
    private BigDecimal valorBaseCalculo;

    @Column(name = "vl_deducao", precision = 17, scale = 2)
    private BigDecimal valorDeducao;

    /**
     * Required, unlike the amounts; a row cannot be saved without a delivery time.
     */
    @Column(name = "dh_entrega", nullable = false)
    private LocalDateTime dataHoraEntrega;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public EconomicoCorporativoEntity getEconomico() {
        return economico;
    }

    public void setEconomico(EconomicoCorporativoEntity economico) {
        this.economico = economico;
    }

    public AtividadeCorporativoEntity getAtividade() {
        return atividade;
    }

    public void setAtividade(AtividadeCorporativoEntity atividade) {
        this.atividade = atividade;
    }

    public ServicoCorporativoEntity getServico() {
        return servico;
    }

    public void setServico(ServicoCorporativoEntity servico) {
        this.servico = servico;
    }

    public YearMonth getCompetencia() {
        return competencia;
    }

    public void setCompetencia(YearMonth competencia) {
        this.competencia = competencia;
    }

    public BigDecimal getAliquota() {
        return aliquota;
    }

    public void setAliquota(BigDecimal aliquota) {
        this.aliquota = aliquota;
    }

    public BigDecimal getValorBaseCalculo() {
        return valorBaseCalculo;
    }

    public void setValorBaseCalculo(BigDecimal valorBaseCalculo) {
        this.valorBaseCalculo = valorBaseCalculo;
    }

    public BigDecimal getValorDeducao() {
        return valorDeducao;
    }

    public void setValorDeducao(BigDecimal valorDeducao) {
        this.valorDeducao = valorDeducao;
    }

    public LocalDateTime getDataHoraEntrega() {
        return dataHoraEntrega;
    }

    public void setDataHoraEntrega(LocalDateTime dataHoraEntrega) {
        this.dataHoraEntrega = dataHoraEntrega;
    }
}
