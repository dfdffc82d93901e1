/*
 * Maps an inspection row of admfis.tb_fiscalizacao: a service-order code and status, the link to
 * an economic registration, and a tax with its designated and effective periods. Implementing
 * FiscalizacaoTributo exposes the tax description and the four dates through that interface, so
 * code working with tax periods can accept this entity without depending on its persistence
 * mapping. All four dates are nullable, and no order between a start and its end is enforced here.
 */
package br.com.mivalin.corporativo.fiscalizacao;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.economico.EconomicoCorporativoEntity;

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

@Entity(name = "fiscalizacaoCorporativo")
@Table(schema = "admfis", name = "tb_fiscalizacao")
public class FiscalizacaoCorporativoEntity extends CrudMultiTenantEntity implements FiscalizacaoTributo {

    private static final long serialVersionUID = 1L;

    /**
     * One sequence value per insert, taken from sq_idfiscalizacao.
     */
    @SequenceGenerator(name = "FiscalizacaoCorporativoIdSequence", sequenceName = "sq_idfiscalizacao", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FiscalizacaoCorporativoIdSequence")
    @Column(name = "id_fiscalizacao")
    private Long id;

    /**
     * Join column id_cadastroeconomico has no NOT NULL flag, so an inspection may exist without a
     * linked economic registration; the association carries the Hibernate filter named tenant.
     */
    @ManyToOne
    @JoinColumn(name = "id_cadastroeconomico")
    @Filter(name = "tenant")
    private EconomicoCorporativoEntity economico;

    /**
     * Required in the schema and capped at 30 characters; nothing here enforces uniqueness of the
     * code.
     */
    @Column(name = "cd_ordemservico", nullable = false, length = 30)
    private String codigoOrdemServico;

    @Column(name = "st_ordemservico", nullable = false, length = 3)
    private StatusOrdemServicoType statusOrdemServico;

    @Column(name = "ds_tributo", length = 150)
    private String descricaoTributo;

    /**
     * dataInicio and dataFim hold the designated period, and the Efetivo pair below holds the
     * effective one, as FiscalizacaoTributo separates them; either date may be null.
     */
    @Column(name = "dt_inicio")
    private LocalDate dataInicio;

    @Column(name = "dt_fim")
    private LocalDate dataFim;

    /**
     * Effective period, set independently of the designated dates; no code here keeps it within
     * them.
     */
    @Column(name = "dt_inicioefetivo")
    private LocalDate dataInicioEfetivo;

    @Column(name = "dt_fimefetivo")
    private LocalDate dataFimEfetivo;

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

    public String getCodigoOrdemServico() {
        return codigoOrdemServico;
    }

    public void setCodigoOrdemServico(String codigoOrdemServico) {
        this.codigoOrdemServico = codigoOrdemServico;
    }

    public StatusOrdemServicoType getStatusOrdemServico() {
        return statusOrdemServico;
    }

    public void setStatusOrdemServico(StatusOrdemServicoType statusOrdemServico) {
        this.statusOrdemServico = statusOrdemServico;
    }

    public String getDescricaoTributo() {
        return descricaoTributo;
    }

    public void setDescricaoTributo(String descricaoTributo) {
        this.descricaoTributo = descricaoTributo;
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

    public LocalDate getDataInicioEfetivo() {
        return dataInicioEfetivo;
    }

    public void setDataInicioEfetivo(LocalDate dataInicioEfetivo) {
        this.dataInicioEfetivo = dataInicioEfetivo;
    }

    public LocalDate getDataFimEfetivo() {
        return dataFimEfetivo;
    }

    public void setDataFimEfetivo(LocalDate dataFimEfetivo) {
        this.dataFimEfetivo = dataFimEfetivo;
    }
}
