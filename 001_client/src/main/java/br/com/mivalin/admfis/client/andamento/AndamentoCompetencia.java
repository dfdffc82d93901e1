/*
 * Embeddable value for one competencia month, carrying service, deduction, base-calculation,
 * percentage and fine amounts. Every amount starts at ZERO. zeraValores resets the amounts but
 * keeps the month and the percentage. Equality rests on the month alone, so a set of these holds
 * at most one entry per YearMonth.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.converter.YearMonthJpaConverter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

@Embeddable
public class AndamentoCompetencia implements Serializable {

    /**
     * Stored through YearMonthJpaConverter; this is the only field that equals and hashCode use.
     */
    @Column(name = "ma_competenciaautuada")
    @Convert(converter = YearMonthJpaConverter.class)
    private YearMonth competencia;

    /**
     * The ZERO defaults apply to objects built with either constructor; a null passed to a setter
     * stays null unless the getter guards against it.
     */
    @Column(name = "vl_servico")
    private BigDecimal valorServico = BigDecimal.ZERO;

    @Column(name = "vl_deducao")
    private BigDecimal valorDeducao = BigDecimal.ZERO;

    @Column(name = "vl_basecalculo")
    private BigDecimal valorBaseCalculo = BigDecimal.ZERO;

    @Column(name = "vl_basecalculoAtualizado")
    private BigDecimal valorBaseCalculoAtualizado = BigDecimal.ZERO;

    @Column(name = "pc_multainfracao")
    private BigDecimal percentualInfracao = BigDecimal.ZERO;

    @Column(name = "vl_multainfracao")
    private BigDecimal valorMultaInfracao = BigDecimal.ZERO;

    @Column(name = "vl_multainfracaoconsiderada")
    private BigDecimal valorMultaInfracaoConsiderada = BigDecimal.ZERO;

    public AndamentoCompetencia() {

    }

    public AndamentoCompetencia(YearMonth competencia) {
        this.competencia = competencia;
    }

    public YearMonth getCompetencia() {
        return competencia;
    }

    public void setCompetencia(YearMonth competencia) {
        this.competencia = competencia;
    }

    public BigDecimal getValorServico() {
        return valorServico;
    }

    public void setValorServico(BigDecimal valorServico) {
        this.valorServico = valorServico;
    }

    public BigDecimal getValorDeducao() {
        return valorDeducao;
    }

    public void setValorDeducao(BigDecimal valorDeducao) {
        this.valorDeducao = valorDeducao;
    }

    public BigDecimal getValorBaseCalculo() {
        return valorBaseCalculo;
    }

    public void setValorBaseCalculo(BigDecimal valorBaseCalculo) {
        this.valorBaseCalculo = valorBaseCalculo;
    }

    public BigDecimal getValorBaseCalculoAtualizado() {
        return valorBaseCalculoAtualizado;
    }

    public void setValorBaseCalculoAtualizado(BigDecimal baseCalculoAtualizado) {
        this.valorBaseCalculoAtualizado = baseCalculoAtualizado;
    }

    public BigDecimal getPercentualInfracao() {
        return percentualInfracao;
    }

    public void setPercentualInfracao(BigDecimal percentualInfracao) {
        this.percentualInfracao = percentualInfracao;
    }

    public BigDecimal getValorMultaInfracao() {
        return valorMultaInfracao;
    }

    public void setValorMultaInfracao(BigDecimal valorMultaInfracao) {
        this.valorMultaInfracao = valorMultaInfracao;
    }

    /**
     * Only this getter turns a stored null into ZERO, so sums over it need no null check; the
     * other amount getters can return null.
     */
    public BigDecimal getValorMultaInfracaoConsiderada() {
        return Objects.requireNonNullElse(valorMultaInfracaoConsiderada, BigDecimal.ZERO);
    }

    public void setValorMultaInfracaoConsiderada(BigDecimal valorMultaInfracaoConsiderada) {
        this.valorMultaInfracaoConsiderada = valorMultaInfracaoConsiderada;
    }

    /**
     * Resets six amounts to ZERO but leaves competencia and percentualInfracao alone: a month with
     * a percentage of 0.75 still has 0.75 after the call.
     */
    public void zeraValores() {
        this.valorServico = BigDecimal.ZERO;
        this.valorDeducao = BigDecimal.ZERO;
        this.valorBaseCalculo = BigDecimal.ZERO;
        this.valorBaseCalculoAtualizado = BigDecimal.ZERO;
        this.valorMultaInfracao = BigDecimal.ZERO;
        this.valorMultaInfracaoConsiderada = BigDecimal.ZERO;
    }

    /**
     * Two instances for the same YearMonth are equal whatever their amounts, and so are two with a
     * null competencia; changing competencia on an instance already held in a hash-based set
     * leaves it in the wrong bucket.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AndamentoCompetencia)) return false;
        AndamentoCompetencia that = (AndamentoCompetencia) o;
        return Objects.equals(competencia, that.competencia);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(competencia);
    }
}
