/*
 * Maps a penalty rule row in admfis.tb_penalidade as a tenant-filtered JPA entity audited by
 * Envers. Each rule links a required obligation, an optional accessory obligation, a monetary
 * index, a recidivism rule and an owned set of tax links. Enum-backed option lists and boolean
 * checks read its type fields, and ajustaTipoInfracao resets the dependent types after the
 * obligation type changes. The raw amounts valorInfracao, valorMinimo and valorMaximo become
 * corrected values through one lazily created calculator per entity. Each corrected getter feeds
 * that calculator the index, inicioVigencia as due date and its own choice of calculation date.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoEntity;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaEntity;
import br.com.mivalin.admfis.client.type.CalculoJpaConverter;
import br.com.mivalin.admfis.client.type.CalculoType;
import br.com.mivalin.admfis.client.type.InfracaoJpaConverter;
import br.com.mivalin.admfis.client.type.InfracaoType;
import br.com.mivalin.admfis.client.type.ObrigacaoJpaConverter;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.mivalin.admfis.client.type.VigenciaDispositivoPenalidadeType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;
import br.com.jarch.util.CharacterUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Both named search conditions are declared with active = false, so a search applies them only
 * when they are switched on and given their parameters. Default ordering is codigo, then
 * descricaoResumida.
 */
@Audited
@Table(schema = "admfis", name = "tb_penalidade")
@Entity(name = "dispositivoPenalidade")
@JArchLookup(codeAttribute = "id", descriptionAttribute = "descricaoResumida")
@JArchSearchWhereJpa.List({
        // Keeps rules whose validity overlaps the range periodoInicial to periodoFinal, with a
        // null fimVigencia meaning open-ended. Example with a range of day 10 to day 20: a rule
        // starting on day 5 with no end matches, a rule from day 1 to day 9 does not, and a rule
        // starting on day 21 does not.
        @JArchSearchWhereJpa(id = DispositivoPenalidadeEntity.FILTRO_VIGENCIA,
                conditionWhereJpa = "((dispositivoPenalidade.inicioVigencia <= :periodoFinal AND (dispositivoPenalidade.fimVigencia IS NULL OR dispositivoPenalidade.fimVigencia >= :periodoInicial)) " +
                        "OR dispositivoPenalidade.inicioVigencia BETWEEN :periodoInicial AND :periodoFinal OR dispositivoPenalidade.fimVigencia BETWEEN :periodoInicial AND :periodoFinal)", active = false),
        @JArchSearchWhereJpa(id = DispositivoPenalidadeEntity.FILTRO_TRIBUTO,
                conditionWhereJpa = "EXISTS( FROM dispositivoPenalidade.listaDispositivoPenalidadeTributo lt WHERE lt.tributo IN (:tributos) )", active = false)})
@JArchOrderBy(fields = {@JArchOrderByField("codigo"), @JArchOrderByField("descricaoResumida")})
public class DispositivoPenalidadeEntity extends UsuarioMultiTenantEntity {

    // The search annotation refers to its conditions through these constants, so a condition id
    // and its constant always hold the same string.
    public static final String FILTRO_VIGENCIA = "filtroVigencia";
    // Id of the tax condition. It keeps a rule when at least one row of
    // listaDispositivoPenalidadeTributo has a tributo in :tributos, so a rule with an empty set
    // never matches.
    public static final String FILTRO_TRIBUTO = "filtroTributo";

    // allocationSize = 1 makes every new id a separate fetch from sq_idpenalidade, with no block
    // of ids reserved in memory.
    @SequenceGenerator(name = "DispositivoPenalidadeIdSequence", sequenceName = "sq_idpenalidade", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DispositivoPenalidadeIdSequence")
    @Column(name = "id_penalidade")
    private Long id;

    @Column(name = "cd_penalidade", nullable = false, length = 500)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String codigo;

    @JArchValidRequired("label.descricaoResumida")
    @Column(name = "ds_resumida", nullable = false, length = 600)
    @Size(max = 600, message = "{message.maxSizeExceeded}")
    private String descricaoResumida;

    // Required because it is the due date passed to every correction and the lower bound tested by
    // FILTRO_VIGENCIA.
    @JArchValidRequired("label.inicioVigencia")
    @Column(name = "dt_inicioVigencia", nullable = false)
    private LocalDate inicioVigencia;

    // Null means open-ended validity: FILTRO_VIGENCIA treats it as having no end, and
    // calculaFimVigencia then leaves the date uncapped. The non-report corrected getters pass this
    // null as the calculation date unless PrefeituraUtils.isMaceio() is true.
    @Column(name = "dt_fimvigencia")
    private LocalDate fimVigencia;

    // May hold formatting markup; getCaptulacaoLegalSemFormatacao strips the HTML tags for
    // plain-text use.
    @Column(name = "mm_captulacaoLegal", nullable = false, length = 4000)
    @JArchValidRequired("label.captulacaoLegal")
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String captulacaoLegal;

    // Required twice over, by the validation annotation and by the non-null join column.
    @JArchValidRequired("label.dispositivoObrigacao")
    @OneToOne
    @JoinColumn(name = "id_obrigacao", nullable = false)
    @Filter(name = "tenant")
    private DispositivoObrigacaoEntity dispositivoObrigacao;

    @OneToOne
    @JoinColumn(name = "id_obrigacaoacessoria")
    @Filter(name = "tenant")
    private ObrigacaoAcessoriaEntity obrigacaoAcessoriaPenalidade;

    // Index fed to every corrected-value getter. Envers records the reference but does not audit
    // IndiceCorporativoEntity itself, because the target mode is NOT_AUDITED.
    @OneToOne
    @JoinColumn(name = "id_indice")
    @Filter(name = "tenant")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private IndiceCorporativoEntity indice;

    @JArchValidRequired("label.tipoObrigacao")
    @Column(name = "tp_obrigacao", nullable = false, length = 3)
    @Convert(converter = ObrigacaoJpaConverter.class)
    private ObrigacaoType tipoObrigacao;

    @JArchValidRequired("label.tipoInfracao")
    @Column(name = "tp_infracao", nullable = false, length = 3)
    @Convert(converter = InfracaoJpaConverter.class)
    private InfracaoType tipoInfracao;

    // The column is non-null, yet ajustaTipoInfracao sets this field to null for any non-principal
    // obligation. It must therefore be set again before such a rule is saved.
    @Column(name = "tp_infracaoobrace", nullable = false, length = 3)
    @Convert(converter = InfracaoObrigacaoAcessoriaJpaConverter.class)
    private InfracaoObrigacaoAcessoriaType tipoInfracaoObrigacaoAcessoria;

    @JArchValidRequired("label.tipoCalculo")
    @Column(name = "tp_calculo", nullable = false, length = 3)
    @Convert(converter = CalculoJpaConverter.class)
    private CalculoType tipoCalculo;

    // The amounts and percentages start at zero rather than null. A new entity handed to the
    // correction getters therefore already has a numeric base.
    @Column(name = "pc_infracao", scale = 2, precision = 12)
    private BigDecimal percentualInfracaoAi = BigDecimal.ZERO;

    @Column(name = "vl_infracao", scale = 2, precision = 12)
    private BigDecimal valorInfracao = BigDecimal.ZERO;

    // Stored through BooleanSNJpaConverter. The wrapper type lets the value stay null when unset,
    // and isReincidente returns that null as is.
    @Column(name = "sn_reincidente")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean reincidente;

    @Column(name = "vl_minimo", scale = 2, precision = 12)
    private BigDecimal valorMinimo = BigDecimal.ZERO;

    @Column(name = "vl_maximo", scale = 2, precision = 12)
    private BigDecimal valorMaximo = BigDecimal.ZERO;

    @Column(name = "pc_infracaotcd", scale = 2, precision = 12)
    private BigDecimal percentualInfracaoTcd = BigDecimal.ZERO;

    @OneToOne
    @JoinColumn(name = "id_regrareincidencia")
    @Filter(name = "tenant")
    private RegraReincidenciaEntity regraReincidencia;

    // The child rows own the foreign key (mappedBy) and load eagerly with the rule.
    // CascadeType.ALL persists, merges and removes them together with this entity, and
    // FILTRO_TRIBUTO queries this same set.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "dispositivoPenalidade", fetch = FetchType.EAGER)
    @JArchNoCloneId
    @Filter(name = "tenant")
    private Set<DispositivoPenalidadeTributoEntity> listaDispositivoPenalidadeTributo;

    // The transient keyword keeps this field out of both persistence and serialization.
    // getCalculoCorrecaoMonetariaDispositivoPenalidade creates it on first use, and every
    // corrected-value getter of this instance then shares it.
    private transient CalculoCorrecaoMonetariaDispositivoPenalidade calculoCorrecaoMonetariaDispositivoPenalidade;


    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricaoResumida() {
        return descricaoResumida;
    }

    public void setDescricaoResumida(String descricaoResumida) {
        this.descricaoResumida = descricaoResumida;
    }

    public LocalDate getInicioVigencia() {
        return inicioVigencia;
    }

    public void setInicioVigencia(LocalDate inicioVigencia) {
        this.inicioVigencia = inicioVigencia;
    }

    public LocalDate getFimVigencia() {
        return fimVigencia;
    }

    public void setFimVigencia(LocalDate fimVigencia) {
        this.fimVigencia = fimVigencia;
    }

    public String getCaptulacaoLegal() {
        return captulacaoLegal;
    }

    public void setCaptulacaoLegal(String captulacaoLegal) {
        this.captulacaoLegal = captulacaoLegal;
    }

    public DispositivoObrigacaoEntity getDispositivoObrigacao() {
        return dispositivoObrigacao;
    }

    public void setDispositivoObrigacao(DispositivoObrigacaoEntity dispositivoObrigacao) {
        this.dispositivoObrigacao = dispositivoObrigacao;
    }

    public ObrigacaoType getTipoObrigacao() {
        return tipoObrigacao;
    }

    public void setTipoObrigacao(ObrigacaoType tipoObrigacao) {
        this.tipoObrigacao = tipoObrigacao;
    }

    public InfracaoType getTipoInfracao() {
        return tipoInfracao;
    }

    public void setTipoInfracao(InfracaoType tipoInfracao) {
        this.tipoInfracao = tipoInfracao;
    }

    public InfracaoObrigacaoAcessoriaType getTipoInfracaoObrigacaoAcessoria() {
        return tipoInfracaoObrigacaoAcessoria;
    }

    public void setTipoInfracaoObrigacaoAcessoria(InfracaoObrigacaoAcessoriaType tipoInfracaoObrigacaoAcessoria) {
        this.tipoInfracaoObrigacaoAcessoria = tipoInfracaoObrigacaoAcessoria;
    }

    // This getter and setter pair exposes the tipoCalculo field under the property name
    // tipoCalculoDispositivoPenalidade. JPA queries and the metamodel still use the name
    // tipoCalculo.
    public CalculoType getTipoCalculoDispositivoPenalidade() {
        return tipoCalculo;
    }

    public void setTipoCalculoDispositivoPenalidade(CalculoType tipoCalculo) {
        this.tipoCalculo = tipoCalculo;
    }

    public BigDecimal getPercentualInfracaoAi() {
        return percentualInfracaoAi;
    }

    public void setPercentualInfracaoAi(BigDecimal percentualInfracao) {
        this.percentualInfracaoAi = percentualInfracao;
    }

    public BigDecimal getValorInfracao() {
        return valorInfracao;
    }

    public void setValorInfracao(BigDecimal valorInfracao) {
        this.valorInfracao = valorInfracao;
    }

    // Corrects valorInfracao from inicioVigencia up to today when PrefeituraUtils.isMaceio() is
    // true, and otherwise up to fimVigencia, which may be null. The index, both dates and the base
    // are overwritten on the shared calculator before calculaCorrecaoMonetaria runs. The result
    // therefore never uses the base or dates of an earlier call.
    public BigDecimal getValorInfracaoAtualizado() {
        return getCalculoCorrecaoMonetariaDispositivoPenalidade()
                .indice(indice)
                .dataVencimento(inicioVigencia)
                .dataCalculo(PrefeituraUtils.isMaceio() ? LocalDate.now() : fimVigencia)
                .baseCalculo(valorInfracao)
                .calculaCorrecaoMonetaria();
    }

    public IndiceCorporativoEntity getIndice() {
        return indice;
    }

    public void setIndice(IndiceCorporativoEntity indice) {
        this.indice = indice;
    }

    // Delegates to getReincidente and returns null when the flag is unset. Unboxing that result in
    // a condition throws NullPointerException.
    public Boolean isReincidente() {
        return getReincidente();
    }

    public Boolean getReincidente() {
        return reincidente;
    }

    public void setReincidente(Boolean reincidente) {
        this.reincidente = reincidente;
    }

    public BigDecimal getValorMinimo() {
        return valorMinimo;
    }

    public void setValorMinimo(BigDecimal valorMinimo) {
        this.valorMinimo = valorMinimo;
    }

    // Same correction and date choice as getValorInfracaoAtualizado, applied to valorMinimo.
    public BigDecimal getValorMinimoAtualizado() {
        return getCalculoCorrecaoMonetariaDispositivoPenalidade()
                .indice(indice)
                .dataVencimento(inicioVigencia)
                .dataCalculo(PrefeituraUtils.isMaceio() ? LocalDate.now() : fimVigencia)
                .baseCalculo(valorMinimo)
                .calculaCorrecaoMonetaria();
    }

    public BigDecimal getValorMaximo() {
        return valorMaximo;
    }

    public void setValorMaximo(BigDecimal valorMaximo) {
        this.valorMaximo = valorMaximo;
    }

    // Same correction and date choice as getValorInfracaoAtualizado, applied to valorMaximo.
    public BigDecimal getValorMaximoAtualizado() {
        return getCalculoCorrecaoMonetariaDispositivoPenalidade()
                .indice(indice)
                .dataVencimento(inicioVigencia)
                .dataCalculo(PrefeituraUtils.isMaceio() ? LocalDate.now() : fimVigencia)
                .baseCalculo(valorMaximo)
                .calculaCorrecaoMonetaria();
    }

    public RegraReincidenciaEntity getRegraReincidencia() {
        return regraReincidencia;
    }

    public void setRegraReincidencia(RegraReincidenciaEntity regraReincidencia) {
        this.regraReincidencia = regraReincidencia;
    }

    public Set<DispositivoPenalidadeTributoEntity> getListaDispositivoPenalidadeTributo() {
        return listaDispositivoPenalidadeTributo;
    }

    public void setListaDispositivoPenalidadeTributo(Set<DispositivoPenalidadeTributoEntity> listaDispositivoPenalidadeTributo) {
        this.listaDispositivoPenalidadeTributo = listaDispositivoPenalidadeTributo;
    }

    public Collection<ObrigacaoType> getTipoObrigacoes() {
        return ObrigacaoType.getCollection();
    }

    // Requires tipoObrigacao to be set, or the call throws NullPointerException.
    // getTipoInfracaoDescricao and getTipoCalculoDescricao follow the same rule for their own
    // fields.
    public String getTipoObrigacaoDescricao() {
        return tipoObrigacao.getDescricao();
    }

    // Offers only the infraction types listed by the chosen obligation type, and an empty list
    // until one is chosen. The infraction choices therefore depend on tipoObrigacao being set
    // first.
    public Collection<InfracaoType> getTipoInfracoes() {
        if (tipoObrigacao == null) {
            return Collections.emptyList();
        }
        return tipoObrigacao.getTipoInfracoes();
    }

    public Collection<InfracaoObrigacaoAcessoriaType> getTipoInfracaoObrigacaoAcessorias() {
        return InfracaoObrigacaoAcessoriaType.getCollection();
    }

    public String getTipoInfracaoDescricao() {
        return tipoInfracao.getDescricao();
    }

    public Collection<CalculoType> getTipoCalculos() {
        return CalculoType.getCollection();
    }

    public String getTipoCalculoDescricao() {
        return tipoCalculo.getDescricao();
    }

    public Collection<VigenciaDispositivoPenalidadeType> getVigenciasDispositivoPenalidade() {
        return VigenciaDispositivoPenalidadeType.getCollection();
    }

    public Collection<ObrigacaoType> getObrigacoesDispositivoPenalidade() {
        return ObrigacaoType.getCollection();
    }

    public boolean isObrigacaoPrincipal() {
        return ObrigacaoType.PRINCIPAL.equals(tipoObrigacao);
    }

    public boolean isObrigacaoAcessoria() {
        return ObrigacaoType.ACESSORIA.equals(tipoObrigacao);
    }

    // For PRINCIPAL it presets infraction PERIODO_CERTO, calculation PERCENTUAL and accessory
    // infraction PERCENTUAL. Any other value, including null, clears all three fields, so they
    // must be chosen again to meet the required checks and non-null columns.
    public void ajustaTipoInfracao() {
        this.tipoInfracao = isObrigacaoPrincipal() ? InfracaoType.PERIODO_CERTO : null;
        this.tipoCalculo = isObrigacaoPrincipal() ? CalculoType.PERCENTUAL : null;
        this.tipoInfracaoObrigacaoAcessoria = isObrigacaoPrincipal() ? InfracaoObrigacaoAcessoriaType.PERCENTUAL : null;
    }

    public boolean isTipoPercentual() {
        return CalculoType.PERCENTUAL.equals(tipoCalculo);
    }

    public boolean isTipoMoeda() {
        return CalculoType.MOEDA.equals(tipoCalculo);
    }

    public boolean isTipoMoedaPercentual() {
        return CalculoType.MOEDA_PERCENTUAL_DEMAIS_REPETICAO.equals(tipoCalculo);
    }

    public void validaCamposObrigatorio() {
        ValidationException validationException = new ValidationException();
        if (validationException.hasException()) {
            throw validationException;
        }
    }

    public boolean isPeriodoCerto() {
        return InfracaoType.PERIODO_CERTO.equals(tipoInfracao);
    }

    public boolean isPeriodoCertoMensal() {
        return InfracaoType.PERIODO_CERTO_MENSAL.equals(tipoInfracao);
    }

    public boolean isContinuada() {
        return InfracaoType.CONTINUADA.equals(tipoInfracao);
    }

    // True for PERIODO_CERTO or PERIODO_CERTO_MENSAL; CONTINUADA and null give false.
    public boolean isPeriodoCertoQualquer() {
        return (isPeriodoCerto() || isPeriodoCertoMensal());
    }

    public ObrigacaoAcessoriaEntity getObrigacaoAcessoriaPenalidade() {
        return obrigacaoAcessoriaPenalidade;
    }

    public void setObrigacaoAcessoriaPenalidade(ObrigacaoAcessoriaEntity obrigacaoAcessoria) {
        this.obrigacaoAcessoriaPenalidade = obrigacaoAcessoria;
    }

    public BigDecimal getPercentualInfracaoTcd() {
        return percentualInfracaoTcd;
    }

    public void setPercentualInfracaoTcd(BigDecimal percentualInfracaoTcd) {
        this.percentualInfracaoTcd = percentualInfracaoTcd;
    }

    // Report variant: calculaFimVigencia caps the calculation date dataCalculo at fimVigencia. The
    // result does not depend on PrefeituraUtils.isMaceio().
    public BigDecimal getValorMinimoAtualizadoRelatorio(LocalDate dataCalculo) {
        return getCalculoCorrecaoMonetariaDispositivoPenalidade()
                .indice(indice)
                .dataVencimento(inicioVigencia)
                .dataCalculo(calculaFimVigencia(dataCalculo))
                .baseCalculo(valorMinimo)
                .calculaCorrecaoMonetaria();
    }

    // Same as getValorMinimoAtualizadoRelatorio but based on valorMaximo. The parameter is the
    // candidate calculation date, not a new end of validity.
    public BigDecimal getValorMaximoAtualizadoRelatorio(LocalDate fimVigenciaParametro) {
        return getCalculoCorrecaoMonetariaDispositivoPenalidade()
                .indice(indice)
                .dataVencimento(inicioVigencia)
                .dataCalculo(calculaFimVigencia(fimVigenciaParametro))
                .baseCalculo(valorMaximo)
                .calculaCorrecaoMonetaria();
    }

    // Returns the earlier of fimVigencia and dataCalculo, treating a null fimVigencia as
    // open-ended. An end on day 5 and a calculation on day 10 give day 5. Both on day 10 give
    // dataCalculo, because isBefore is strict. A null dataCalculo with a non-null fimVigencia
    // makes isBefore throw NullPointerException.
    public LocalDate calculaFimVigencia(LocalDate dataCalculo) {
        return ((fimVigencia != null && fimVigencia.isBefore(dataCalculo)) ? fimVigencia : dataCalculo);
    }

    // The first caller creates the calculator and later calls reuse it. The single instance keeps
    // whatever inputs the last getter set.
    public CalculoCorrecaoMonetariaDispositivoPenalidade getCalculoCorrecaoMonetariaDispositivoPenalidade() {
        if (calculoCorrecaoMonetariaDispositivoPenalidade == null) {
            calculoCorrecaoMonetariaDispositivoPenalidade = new CalculoCorrecaoMonetariaDispositivoPenalidade();
        }
        return calculoCorrecaoMonetariaDispositivoPenalidade;
    }

    public String getCaptulacaoLegalSemFormatacao() {
        return CharacterUtils.removeHtmlTags(captulacaoLegal);
    }

    // True for any principal obligation whatever its infraction type. It is also true for any
    // obligation whose infraction type is PERIODO_CERTO_MENSAL.
    public boolean isObrigacaoPrincipalOrPeriodoCertoMensal() {
        return isObrigacaoPrincipal() || isPeriodoCertoMensal();
    }
}
