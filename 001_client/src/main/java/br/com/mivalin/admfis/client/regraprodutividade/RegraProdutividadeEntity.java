/*
 * Maps a row of admfis.tb_regraProdutividade that extends UsuarioMultiTenantEntity, is audited by
 * Envers, is marked cacheable, and owns a cascaded list of item entities. The constructor presets
 * the calculation base and the activity percentage. Two setters keep dependent fields in step:
 * choosing NAO_APROVEITAR zeroes the saldo percentage and the period count, and turning
 * consideraPorteEmpresa off zeroes the legislation maximum. Those dependent fields have setters of
 * their own, so whichever call comes last wins, and the order matters when a form or a copy sets
 * them all. Three getters only expose enum option lists and map no column.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.mivalin.admfis.client.type.BaseCalculoType;
import br.com.mivalin.admfis.client.type.PeriodicidadeApuracaoType;
import br.com.mivalin.admfis.client.type.SaldoProdutividadeType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Gerenciar uma regra de produtividade
 *
 * @see UsuarioMultiTenantEntity
 */
@Audited
@Cacheable
@Entity
@Table(name = "tb_regraProdutividade", schema = "admfis")
public class RegraProdutividadeEntity extends UsuarioMultiTenantEntity {

    private static final long serialVersionUID = 1L;
    // ---------------------[ Campos da entidade ]---------------------
    @SequenceGenerator(name = "RegraProdutividadeIdSequence", sequenceName = "sq_idregraProdutividade", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RegraProdutividadeIdSequence")
    @Column(name = "id_regraProdutividade")
    private Long id;

    @Column(name = "ds_regraprodutividade", nullable = false, length = 500)
    @JArchValidRequired("label.descricao")
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    @JArchValidExclusive
    private String descricao;

    /**
     * Not null in the table, and the constructor presets it to ATIVIDADES, so a new rule has a
     * value even if it is never set.
     */
    @Column(name = "tp_basecalculo", nullable = false, length = 3)
    @JArchValidRequired("label.baseCalculo")
    private BaseCalculoType baseCalculo;

    /**
     * Precision 12 with scale 2 allows ten integer digits, up to 9999999999.99; the constructor
     * starts it at 100, while percentualValorArrecadado below starts null.
     */
    @Column(name = "pc_atividade", precision = 12, scale = 2)
    private BigDecimal percentualAtividade;

    @Column(name = "pc_valorarrecadado", precision = 12, scale = 2)
    private BigDecimal percentualValorArrecadado;

    /**
     * Required and non-null, with no default from the constructor, so it must be set before
     * persisting.
     */
    @Column(name = "tp_periodicidadeapuracao", nullable = false, length = 3)
    @JArchValidRequired("label.periodicidadeApuracao")
    private PeriodicidadeApuracaoType periodicidadeApuracao;

    /**
     * Precision 8 with the default scale of 0, so a generated column holds whole numbers up to
     * 99999999.
     */
    @Column(name = "qt_pontuacaomaxima", nullable = false, precision = 8)
    @JArchValidRequired("label.pontuacaoMaxima")
    private BigDecimal pontuacaoMaxima;

    /**
     * Its setter also resets the two fields below when NAO_APROVEITAR is chosen.
     */
    @Column(name = "tp_saldoprodutividade", nullable = false, length = 3)
    @JArchValidRequired("label.saldoProdutividade")
    private SaldoProdutividadeType saldoProdutividade;

    /**
     * Non-null column, but the field starts null; it gets a value from its setter or from
     * setSaldoProdutividade(NAO_APROVEITAR), which writes 0.
     */
    @Column(name = "pc_aproveitamentosaldo", nullable = false, precision = 12, scale = 2)
    private BigDecimal percentualAproveitamentoSaldo;

    /**
     * Same rule as the percentage above: null until set, and forced to 0 by
     * setSaldoProdutividade(NAO_APROVEITAR).
     */
    @Column(name = "qt_periodosaldo", nullable = false, precision = 8)
    private Long quantidadePeriodoSaldo;

    /**
     * Stored through BooleanSNJpaConverter rather than as a native boolean; it starts false, so
     * the non-null column is filled for a new rule.
     */
    @Column(name = "sn_consideraporteempresa", nullable = false)
    @Convert(converter = BooleanSNJpaConverter.class)
    @JArchValidRequired("label.consideraPorteEmpresa")
    private Boolean consideraPorteEmpresa = false;

    /**
     * Nullable, and setConsideraPorteEmpresa(false) overwrites it with zero; the field initializer
     * above does not run that setter, so a new rule starts with null here.
     */
    @Column(name = "vl_maximoprevistolegislacao", precision = 12, scale = 2)
    private BigDecimal valorMaximoPrevistoLegislacao;

    /**
     * Inverse side: mappedBy means the foreign key comes from each item's regraProdutividade
     * field, so every item added here must point back to this rule to be linked. CascadeType.ALL
     * carries persist, merge and remove on to the items. The Hibernate filter named tenant narrows
     * loading when that filter is enabled on the session. The list starts null on a new rule.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "regraProdutividade")
    @JArchValidRequired("label.regraProdutividadeItem")
    @JArchNoCloneId
    @Filter(name = "tenant")
    private List<RegraProdutividadeItemEntity> listaRegraProdutividadeItem;

    /**
     * Nullable column, so a loaded row may hold null here; isConsideraNivelAcaoFiscal treats that
     * case as false.
     */
    @Column(name = "sn_usanivelacaofiscal")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean usaNivelAcaoFiscal = false;

    /**
     * Also nullable and converted the same way; its getter returns the raw Boolean, which can be
     * null for stored rows.
     */
    @Column(name = "sn_datacienciapontuacao")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean usaDataCienciaComputacaoPonto = false;

    /**
     * Same nullable converted flag; unlike usaNivelAcaoFiscal it has no null-safe accessor, so
     * callers must handle null themselves.
     */
    @Column(name = "sn_aprovacaolancamentomanual")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean aprovacaoLancamentoManual = false;
    // ---------------------[ Construtores ]---------------------
    /**
     * default constructor
     */
    public RegraProdutividadeEntity(){
        // Presets for new rules only: on loading, JPA calls this constructor and then overwrites
        // the fields with the stored values.
        this.baseCalculo = BaseCalculoType.ATIVIDADES;
        // BigDecimal.valueOf(100) has scale 0, so compare it with compareTo rather than equals
        // against scale-2 values.
        this.percentualAtividade = BigDecimal.valueOf(100);
    }
    // ---------------------[ Métodos Get/Seters ]---------------------
    /**
     * @return id
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * @param id the identify to set
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * @return descricao
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * @param descricao the descricao to set
     */
    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    /**
     * @return baseCalculo
     */
    public BaseCalculoType getBaseCalculo() {
        return baseCalculo;
    }

    /**
     * @param baseCalculo the baseCalculo to set
     */
    public void setBaseCalculo(final BaseCalculoType baseCalculo) {
        this.baseCalculo = baseCalculo;
    }

    /**
     * @return percentualAtividade
     */
    public BigDecimal getPercentualAtividade() {
        return percentualAtividade;
    }

    /**
     * @param percentualAtividade the percentualAtividade to set
     */
    public void setPercentualAtividade(final BigDecimal percentualAtividade) {
        this.percentualAtividade = percentualAtividade;
    }

    /**
     * @return percentualValorArrecadado
     */
    public BigDecimal getPercentualValorArrecadado() {
        return percentualValorArrecadado;
    }

    /**
     * @param percentualValorArrecadado the percentualValorArrecadado to set
     */
    public void setPercentualValorArrecadado(final BigDecimal percentualValorArrecadado) {
        this.percentualValorArrecadado = percentualValorArrecadado;
    }

    /**
     * @return periodicidadeApuracao
     */
    public PeriodicidadeApuracaoType getPeriodicidadeApuracao() {
        return periodicidadeApuracao;
    }

    /**
     * @param periodicidadeApuracao the periodicidadeApuracao to set
     */
    public void setPeriodicidadeApuracao(final PeriodicidadeApuracaoType periodicidadeApuracao) {
        this.periodicidadeApuracao = periodicidadeApuracao;
    }

    /**
     * @return pontuacaoMaxima
     */
    public BigDecimal getPontuacaoMaxima() {
        return pontuacaoMaxima;
    }

    /**
     * @param pontuacaoMaxima the pontuacaoMaxima to set
     */
    public void setPontuacaoMaxima(final BigDecimal pontuacaoMaxima) {
        this.pontuacaoMaxima = pontuacaoMaxima;
    }

    /**
     * @return saldoProdutividade
     */
    public SaldoProdutividadeType getSaldoProdutividade() {
        return saldoProdutividade;
    }

    /**
     * @param saldoProdutividade the saldoProdutividade to set
     */
    public void setSaldoProdutividade(final SaldoProdutividadeType saldoProdutividade) {
        // Assigns first, then zeroes the dependents; any other type, or null, leaves both
        // dependents as they were.
        this.saldoProdutividade = saldoProdutividade;
        // Enum identity comparison, so a null argument never matches and throws nothing.
        if (saldoProdutividade == SaldoProdutividadeType.NAO_APROVEITAR){
            // A later call to setPercentualAproveitamentoSaldo or setQuantidadePeriodoSaldo
            // replaces these zeros, so the order of setter calls decides the final state.
            this.percentualAproveitamentoSaldo = BigDecimal.ZERO;
            this.quantidadePeriodoSaldo = 0L;
        }
    }

    /**
     * @return percentualAproveitamentoSaldo
     */
    public BigDecimal getPercentualAproveitamentoSaldo() {
        return percentualAproveitamentoSaldo;
    }

    /**
     * @param percentualAproveitamentoSaldo the percentualAproveitamentoSaldo to set
     */
    public void setPercentualAproveitamentoSaldo(final BigDecimal percentualAproveitamentoSaldo) {
        this.percentualAproveitamentoSaldo = percentualAproveitamentoSaldo;
    }

    /**
     * @return quantidadePeriodoSaldo
     */
    public Long getQuantidadePeriodoSaldo() {
        return quantidadePeriodoSaldo;
    }

    /**
     * @param quantidadePeriodoSaldo the quantidadePeriodoSaldo to set
     */
    public void setQuantidadePeriodoSaldo(final Long quantidadePeriodoSaldo) {
        this.quantidadePeriodoSaldo = quantidadePeriodoSaldo;
    }

    /**
     * @return consideraPorteEmpresa
     */
    public Boolean isConsideraPorteEmpresa() {
        // Reads the same field as getConsideraPorteEmpresa; both return the wrapper, so unboxing
        // it relies on the field being non-null.
        return consideraPorteEmpresa;
    }

    /**
     * @return consideraPorteEmpresa
     */
    public Boolean getConsideraPorteEmpresa() {
        return consideraPorteEmpresa;
    }

    /**
     * @param consideraPorteEmpresa the consideraPorteEmpresa to set
     */
    public void setConsideraPorteEmpresa(final Boolean consideraPorteEmpresa) {
        // The argument must not be null: the test below unboxes it, and a null throws
        // NullPointerException after the field is already assigned.
        this.consideraPorteEmpresa = consideraPorteEmpresa;
        if (!consideraPorteEmpresa) {
            // Only the false case touches the maximum; true keeps any earlier value, and a later
            // setValorMaximoPrevistoLegislacao call replaces this zero.
            valorMaximoPrevistoLegislacao = BigDecimal.ZERO;
        }
    }

    /**
     * @return valorMaximoPrevistoLegislacao
     */
    public BigDecimal getValorMaximoPrevistoLegislacao() {
        return valorMaximoPrevistoLegislacao;
    }

    /**
     * @param valorMaximoPrevistoLegislacao the valorMaximoPrevistoLegislacao to set
     */
    public void setValorMaximoPrevistoLegislacao(final BigDecimal valorMaximoPrevistoLegislacao) {
        this.valorMaximoPrevistoLegislacao = valorMaximoPrevistoLegislacao;
    }

    /**
     * @return listaRegraProdutividadeItem
     */
    public List<RegraProdutividadeItemEntity> getListaRegraProdutividadeItem() {
        return listaRegraProdutividadeItem;
    }

    /**
     * @param listaRegraProdutividadeItem the listaRegraProdutividadeItem to set
     */
    public void setListaRegraProdutividadeItem(
        final List<RegraProdutividadeItemEntity> listaRegraProdutividadeItem) {
        this.listaRegraProdutividadeItem = listaRegraProdutividadeItem;
    }

    public Collection<BaseCalculoType> getBaseCalculos() {
        return BaseCalculoType.getCollection();
    }

    public Collection<PeriodicidadeApuracaoType> getPeriodicidadeApuracaos() {
        return PeriodicidadeApuracaoType.getCollection();
    }

    public Collection<SaldoProdutividadeType> getSaldoProdutividades() {
        return SaldoProdutividadeType.getCollection();
    }

    /**
     * Null-safe view of usaNivelAcaoFiscal: null and false both give false, and only TRUE gives
     * true.
     */
    public boolean isConsideraNivelAcaoFiscal(){
       return usaNivelAcaoFiscal != null && usaNivelAcaoFiscal;
    }

    public Boolean getUsaNivelAcaoFiscal() {
        return usaNivelAcaoFiscal;
    }

    public void setUsaNivelAcaoFiscal(Boolean usaNivelAcaoFiscal) {
        this.usaNivelAcaoFiscal = usaNivelAcaoFiscal;
    }

    public Boolean getUsaDataCienciaComputacaoPonto() {
        return usaDataCienciaComputacaoPonto;
    }

    public void setUsaDataCienciaComputacaoPonto(Boolean usaDataCienciaComputacaoPonto) {
        this.usaDataCienciaComputacaoPonto = usaDataCienciaComputacaoPonto;
    }

    public Boolean getAprovacaoLancamentoManual() {
        return aprovacaoLancamentoManual;
    }

    public void setAprovacaoLancamentoManual(Boolean aprovacaoLancamentoManual) {
        this.aprovacaoLancamentoManual = aprovacaoLancamentoManual;
    }
}
