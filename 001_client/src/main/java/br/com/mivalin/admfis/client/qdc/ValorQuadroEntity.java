/*
 * Holds one competence line of a credit statement (quadro demonstrativo): its competence, due
 * date, amounts, Simples Nacional flag and annulment data, persisted as columns of each concrete
 * subclass. Derived figures are delegated to a transient ValorQuadroCalculo bound to this
 * instance. That object caches its results until reiniciaValoresCalculo replaces it, so inputs
 * should be set before the first derived getter is read. setCompetencia also derives
 * simplesNacional and the due date by looking up the subject's enrolment and global parameters,
 * which requires the quadro and its ordemServico chain to be set first.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoService;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.LocalDateJpaConverter;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.jarch.core.jpa.converter.YearMonthJpaConverter;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@MappedSuperclass
@JArchConfiguration(generateSearch = false, generateFilterSelection = false, generateDataDetail = false)
@Audited
@JArchOrderBy(fields = {@JArchOrderByField(value = "competencia")})
public abstract class ValorQuadroEntity extends UsuarioMultiTenantEntity {

    // Required owning quadro, subject to the Hibernate tenant filter. It is dereferenced by
    // setCompetencia, the fine percentage getters and getTributoCorporativoMovimentoEconomico, so
    // it must be set before these run.
    @ManyToOne(optional = false)
    @JoinColumn(name = "id_quadro")
    @Filter(name = "tenant")
    protected QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito;

    @Column(name = "ma_competencia", nullable = false)
    @JArchValidRequired("label.competencia")
    @Convert(converter = YearMonthJpaConverter.class)
    protected YearMonth competencia;

    // Filled by setCompetencia from the competence but also settable directly; whichever call runs
    // last wins.
    @Column(name = "dt_vencimento", nullable = false)
    @Convert(converter = LocalDateJpaConverter.class)
    protected LocalDate dataVencimento;

    // Amounts use two decimals and at most 12 digits, i.e. up to 9999999999.99.
    @Column(name = "vl_historico", scale = 2, precision = 12)
    protected BigDecimal valorHistorico = BigDecimal.ZERO;

    @Column(name = "vl_pago", scale = 2, precision = 12)
    protected BigDecimal valorPago = BigDecimal.ZERO;

    @Column(name = "vl_lancado", scale = 2, precision = 12)
    protected BigDecimal valorLancado = BigDecimal.ZERO;

    @Column(name = "vl_devido", scale = 2, precision = 12)
    protected BigDecimal valorDevido = BigDecimal.ZERO;

    @Column(name = "sn_simplesnacional")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean simplesNacional;

    // Starts as false for new instances.
    @Column(name = "sn_anulacaoato")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean anulacaoAto = Boolean.FALSE;

    @Column(name = "dh_anulacao")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    protected LocalDateTime dataHoraAnulacao;

    // Field initializers run on every construction, including instances the JPA provider builds
    // through the no-arg constructor, so each entity gets its own calculator. Replacing it is the
    // only way to drop cached results.
    @Transient
    private transient ValorQuadroCalculo valorQuadroCalculo = new ValorQuadroCalculo(this);

    // Null means the repository has not yet been asked; see isAtreladoAutoInfracao.
    @Transient
    private transient Boolean atreladoAutoInfracao;

    // Set by getValorMultaMora(PapelTrabalhoType) and read by isPapelTrabalhoSendoEmitidoAiTcd; it
    // stays set after that call returns.
    @Transient
    private transient PapelTrabalhoType papelTrabalhoSendoEmitido;

    // Passed as the end date to every calculator; it is not persisted, so a loaded instance has it
    // null until setDataCalculo is called.
    @Transient
    protected transient LocalDate dataCalculo;

    @Transient
    private transient boolean alteracaoViaContencioso;

    public abstract void recalculaValores();

    public QuadroDemonstrativoCreditoEntity getQuadroDemonstrativoCredito() {
        return quadroDemonstrativoCredito;
    }

    public void setQuadroDemonstrativoCredito(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        this.quadroDemonstrativoCredito = quadroDemonstrativoCredito;
    }

    public YearMonth getCompetencia() {
        return competencia;
    }

    public void setCompetencia(YearMonth competencia) {
        this.competencia = competencia;
        // A null competence only clears the field and leaves simplesNacional and the due date as
        // they were.
        if (competencia != null) {
            // Needs the quadro, its ordemServico and its sujeitoPassivo, because the subject's
            // CPF/CNPJ and municipal registration are read from them.
            String cpfCnpj = getQuadroDemonstrativoCredito().getOrdemServico().getSujeitoPassivo().getCpfCnpj();
            String inscricaoMunicipal = getQuadroDemonstrativoCredito().getOrdemServico().getSujeitoPassivo()
                    .getInscricaoMunicipal();
            // simplesNacional is overwritten for each non-null competence, replacing any value set
            // before.
            simplesNacional = EconomicoEnquadramentoCorporativoService.getInstance()
                    .isSimplesNacional(cpfCnpj, inscricaoMunicipal, competencia);
            // Only a proprio quadro whose subject is in Simples Nacional uses the Simples Nacional
            // due day; every other case uses the general due day.
            int diaVencimento = quadroDemonstrativoCredito.isProprio() && simplesNacional
                    ? ParametroAdmfisUtils.getDiaVencimentoSimplesNacional() : ParametroAdmfisUtils.getDiaVencimento();
            // The due date is the configured day of the month after the competence, so a December
            // competence falls due in January of the next year. atDay throws DateTimeException if
            // that month is shorter than the configured day. The round trip through atStartOfDay
            // gives back the same LocalDate.
            dataVencimento = competencia.plusMonths(1).atDay(diaVencimento)
                    .atStartOfDay(ZoneId.systemDefault()).toLocalDate();
        }
    }

    public LocalDate getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public BigDecimal getValorHistorico() {
        // Null is replaced by zero on read, so these amount getters never return null.
        // setValorHistorico and setValorDevido store null as given, while setValorPago and
        // setValorLancado turn it into zero on write.
        if (valorHistorico == null) {
            valorHistorico = BigDecimal.ZERO;
        }
        return valorHistorico;
    }

    public void setValorHistorico(BigDecimal valorHistorico) {
        this.valorHistorico = valorHistorico;
    }

    public BigDecimal getValorPago() {
        if (valorPago == null) {
            valorPago = BigDecimal.ZERO;
        }
        return valorPago;
    }

    public void setValorPago(BigDecimal valorPago) {
        this.valorPago = valorPago == null ? BigDecimal.ZERO : valorPago;
    }

    public BigDecimal getValorLancado() {
        if (valorLancado == null) {
            valorLancado = BigDecimal.ZERO;
        }
        return valorLancado;
    }

    public void setValorLancado(BigDecimal valorLancado) {
        this.valorLancado = valorLancado == null ? BigDecimal.ZERO : valorLancado;
    }

    public BigDecimal getValorDevido() {
        if (valorDevido == null) {
            valorDevido = BigDecimal.ZERO;
        }
        return valorDevido;
    }

    public void setValorDevido(BigDecimal valorDevido) {
        this.valorDevido = valorDevido;
    }

    /**
     * Valor devido atualizado pela correção monetária.
     *
     * @return Valor atualizado
     */
    public BigDecimal getValorAtualizado() {
        // Cached on first call; later changes to valorDevido, the dates or dataCalculo are not
        // seen until reiniciaValoresCalculo.
        return valorQuadroCalculo.getValorAtualizado();
    }

    public Boolean isSimplesNacional() {
        // Treats a null flag as false, while getSimplesNacional returns the raw value, null
        // included.
        return simplesNacional != null && simplesNacional.booleanValue();
    }

    public Boolean getSimplesNacional() {
        return simplesNacional;
    }

    public void setSimplesNacional(Boolean simplesNacional) {
        this.simplesNacional = simplesNacional;
    }

    public BigDecimal getFatorCorrecao() {
        return valorQuadroCalculo.getFatorCorrecao();
    }

    public BigDecimal getPercentualCorrecao() {
        // Turns the factor into a percentage: factor 1.0523 gives (1.0523 − 1) × 100 = 5.2300.
        return getFatorCorrecao().subtract(BigDecimal.ONE).multiply(BigDecimal.valueOf(100));
    }

    public BigDecimal getValorMultaMora(PapelTrabalhoType papelSendoEmitido) {
        // Records the paper being issued, then returns the same cached fine as
        // getValorMultaMora().
        papelTrabalhoSendoEmitido = papelSendoEmitido;
        return getValorMultaMora();
    }

    public BigDecimal getValorMultaMora() {
        return valorQuadroCalculo.getValorMultaMora();
    }

    public BigDecimal getPercentualMultaMoraDiario() {
        // Proprio quadros take the proprio daily rate, all others the retido rate; the same split
        // applies to the maximum below.
        return quadroDemonstrativoCredito.isProprio() ? ParametroAdmfisUtils.getPercentualMoraDiariaProprio()
                : ParametroAdmfisUtils.getPercentualMoraDiariaRetido();
    }

    public BigDecimal getPercentualMultaMoraMaximo() {
        return quadroDemonstrativoCredito.isProprio() ? ParametroAdmfisUtils.getPercentualMaximoMoraProprio()
                : ParametroAdmfisUtils.getPercentualMaximoMoraRetido();
    }

    public BigDecimal getPercentualMultaMora() {
        // Returns zero when either value is null, when the corrected value equals BigDecimal.ZERO
        // (scale-sensitive) or when the fine is below one cent.
        if (getValorMultaMora() == null || getValorAtualizado() == null || getValorAtualizado().equals(BigDecimal.ZERO)
                || getValorMultaMora().doubleValue() < 0.01) {
            return BigDecimal.ZERO;
        }
        // Gives the fine as a percentage of the corrected value, divided with 34 significant
        // digits and then rounded to two decimals: 210.00 / 1050.00 = 0.2, times 100 gives 20.00.
        return getValorMultaMora().divide(getValorAtualizado(), MathContext.DECIMAL128)
                .multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
    }

    public BigDecimal getValorBaseCalculoJurosMora() {
        return valorQuadroCalculo.getValorBaseCalculoJurosMora();
    }

    public BigDecimal getValorJurosMora() {
        return valorQuadroCalculo.getValorJurosMora();
    }

    public BigDecimal getValorJurosMora(BigDecimal percentualAdicional) {
        return valorQuadroCalculo.getValorJurosMoraComPercentual(percentualAdicional);
    }

    public BigDecimal getPercentualJurosMora() {
        // A null base, or one below one cent (negative bases included), gives zero instead of
        // dividing.
        if (getValorBaseCalculoJurosMora() == null || getValorBaseCalculoJurosMora().doubleValue() < 0.01
                || BigDecimal.ZERO.equals(getValorBaseCalculoJurosMora())) {
            return BigDecimal.ZERO;
        }
        // Example: interest 126.00 over base 1260.00 gives 0.1 × 100 = 10.00.
        return getValorJurosMora().divide(getValorBaseCalculoJurosMora(), MathContext.DECIMAL128)
                .multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
    }

    public BigDecimal getValorTotalDevido() {
        // Example: 1050.00 + 210.00 + 126.00 = 1386.00. Depending on parameters, the interest base
        // may already include the fine, so that amount counts in two of the terms.
        return getValorAtualizado().add(getValorMultaMora()).add(getValorJurosMora());
    }

    public String getCompetenciaFormatado() {
        if (competencia == null) {
            return "";
        }
        // Two-digit month, a slash, then four-digit year; an unset competence gives an empty
        // string.
        return competencia.format(DateTimeFormatter.ofPattern("MM/yyyy"));
    }

    public boolean isAtreladoAutoInfracao() {
        // Asks the repository once per instance and caches the answer. Passing null to
        // setAtreladoAutoInfracao forces a new lookup, and any other value is returned without
        // asking.
        if (atreladoAutoInfracao == null) {
            atreladoAutoInfracao = AndamentoRepository.getInstance().existeAndamentoAnexado(this);
        }
        return atreladoAutoInfracao;
    }

    public Boolean getAtreladoAutoInfracao() {
        return atreladoAutoInfracao;
    }

    public void setAtreladoAutoInfracao(Boolean atreladoAutoInfracao) {
        this.atreladoAutoInfracao = atreladoAutoInfracao;
    }

    public boolean isPapelTrabalhoSendoEmitidoAiTcd() {
        // Null-safe: false while no paper has been recorded.
        return papelTrabalhoSendoEmitido != null && papelTrabalhoSendoEmitido.isAiTcd();
    }

    public BigDecimal getValorAtualizadoRelatorio() {
        return valorQuadroCalculo.getValorAtualizadoRelatorio();
    }

    public LocalDate getDataCalculo() {
        return dataCalculo;
    }

    public void setDataCalculo(LocalDate dataCalculo) {
        this.dataCalculo = dataCalculo;
    }

    public boolean isAlteracaoViaContencioso() {
        return alteracaoViaContencioso;
    }

    public void setAlteracaoViaContencioso(boolean alteracaoViaContencioso) {
        this.alteracaoViaContencioso = alteracaoViaContencioso;
    }

    public TributoCorporativoEntity getTributoCorporativoMovimentoEconomico() {
        // The tributo is reached through the quadro's ordemServicoTributo, so both must be set.
        return quadroDemonstrativoCredito.getOrdemServicoTributo().getTributoCorporativoMovimentoEconomico();
    }

    public void reiniciaValoresCalculo() {
        // Drops every cached result. Call it after changing amounts, dates, dataCalculo or
        // parameters so that the next getter recomputes.
        valorQuadroCalculo = new ValorQuadroCalculo(this);
    }

    public Integer getMesReferencia() {
        // Month and year come from the due date, not from the competence, so dataVencimento must
        // be set.
        return dataVencimento.getMonthValue();
    }

    public Integer getAnoReferencia() {
        return dataVencimento.getYear();
    }

    public Boolean getAnulacaoAto() {
        return anulacaoAto;
    }

    public void setAnulacaoAto(Boolean anulacaoAto) {
        this.anulacaoAto = anulacaoAto;
    }

    public LocalDateTime getDataHoraAnulacao() {
        return dataHoraAnulacao;
    }

    public void setDataHoraAnulacao(LocalDateTime dataHoraAnulacao) {
        this.dataHoraAnulacao = dataHoraAnulacao;
    }
}
