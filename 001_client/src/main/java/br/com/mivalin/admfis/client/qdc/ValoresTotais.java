/*
 * Keeps running BigDecimal sums of monetary amounts, each field starting at zero and growing only
 * through its matching soma method, together with a YearMonth competencia. Callers feed each
 * amount to the matching soma method and read the sums back through the getters. Two percentage
 * getters derive the juros and infracao sums as a share of the principal sum. The overall total
 * truncates each added amount to cents. setCompetencia must run before getCompetenciaFormatada.
 */
package br.com.mivalin.admfis.client.qdc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

public class ValoresTotais implements Serializable {

	/**
	 * Every sum starts at BigDecimal.ZERO, so a getter called before any soma call returns zero
	 * rather than null.
	 */
	private BigDecimal totalNota = BigDecimal.ZERO;
	private BigDecimal totalValorTotalDeducoes = BigDecimal.ZERO;
	private BigDecimal totalValorTotalServicoTributavel = BigDecimal.ZERO;
	private BigDecimal totalValorTotalServicoNaoTributavel = BigDecimal.ZERO;
	private BigDecimal totalValorTributoHistorico = BigDecimal.ZERO;
	private BigDecimal totalValorTributoTransferido = BigDecimal.ZERO;
	private BigDecimal totalValorBeneficio = BigDecimal.ZERO;
	private BigDecimal totalValorNaoIncidente = BigDecimal.ZERO;
	private BigDecimal totalValorTributoPago = BigDecimal.ZERO;
	private BigDecimal totalValorTributoLancadoSiat = BigDecimal.ZERO;
	private BigDecimal totalValorOriginal = BigDecimal.ZERO;
	private BigDecimal totalValorPrincipal = BigDecimal.ZERO;
	private BigDecimal totalValorJuros = BigDecimal.ZERO;
	private BigDecimal totalValorMulta = BigDecimal.ZERO;
	private BigDecimal totalValorInfracao = BigDecimal.ZERO;
	private BigDecimal totalValorTotal = BigDecimal.ZERO;
	/**
	 * Stays null until setCompetencia is called.
	 */
	private YearMonth competencia;

	public BigDecimal getTotalNota() {
		return this.totalNota;
	}

	/**
	 * BigDecimal.add returns a new object whose scale is the larger of the two operands, so 0 +
	 * 10.5 + 2.25 yields 12.75. A null argument throws NullPointerException and leaves the sum
	 * unchanged. The other soma methods, except the overall total, follow this same rule.
	 */
	public void somaTotalNota(final BigDecimal totalNota) {
		this.totalNota = this.totalNota.add(totalNota);
	}

	public BigDecimal getTotalValorTotalDeducoes() {
		return this.totalValorTotalDeducoes;
	}

	public void somaTotalValorTotalDeducoes(final BigDecimal totalValorTotalDeducoes) {
		this.totalValorTotalDeducoes = this.totalValorTotalDeducoes.add(totalValorTotalDeducoes);
	}

	public BigDecimal getTotalValorTotalServicoTributavel() {
		return this.totalValorTotalServicoTributavel;
	}

	public void somaTotalValorTotalServicoTributavel(final BigDecimal totalValorTotalServicoTributavel) {
		this.totalValorTotalServicoTributavel = this.totalValorTotalServicoTributavel.add(totalValorTotalServicoTributavel);
	}

	public BigDecimal getTotalValorTributoHistorico() {
		return this.totalValorTributoHistorico;
	}

	public void somaTotalValorTributoHistorico(final BigDecimal totalValorTributoHistorico) {
		this.totalValorTributoHistorico = this.totalValorTributoHistorico.add(totalValorTributoHistorico);
	}

	public BigDecimal getTotalValorTributoTransferido() {
		return this.totalValorTributoTransferido;
	}

	public void somaTotalValorTributoTransferido(final BigDecimal totalValorTributoTransferido) {
		this.totalValorTributoTransferido = this.totalValorTributoTransferido.add(totalValorTributoTransferido);
	}

	public BigDecimal getTotalValorBeneficio() {
		return this.totalValorBeneficio;
	}

	public void somaTotalValorBeneficio(final BigDecimal totalValorBeneficio) {
		this.totalValorBeneficio = this.totalValorBeneficio.add(totalValorBeneficio);
	}

	public BigDecimal getTotalValorNaoIncidente() {
		return this.totalValorNaoIncidente;
	}

	public void somaTotalValorNaoIncidente(final BigDecimal totalValorNaoIncidente) {
		this.totalValorNaoIncidente = this.totalValorNaoIncidente.add(totalValorNaoIncidente);
	}

	public BigDecimal getTotalValorTributoPago() {
		return this.totalValorTributoPago;
	}

	public void somaTotalValorTributoPago(final BigDecimal totalValorTributoPago) {
		this.totalValorTributoPago = this.totalValorTributoPago.add(totalValorTributoPago);
	}

	public BigDecimal getTotalValorTributoLancadoSiat() {
		return this.totalValorTributoLancadoSiat;
	}

	public void somaTotalValorTributoLancadoSiat(final BigDecimal totalValorTributoLancadoSiat) {
		this.totalValorTributoLancadoSiat = this.totalValorTributoLancadoSiat.add(totalValorTributoLancadoSiat);
	}

	public BigDecimal getTotalValorOriginal() {
		return this.totalValorOriginal;
	}

	public void somaTotalValorOriginal(final BigDecimal totalValorOriginal) {
		this.totalValorOriginal = this.totalValorOriginal.add(totalValorOriginal);
	}

	public BigDecimal getTotalValorPrincipal() {
		return this.totalValorPrincipal;
	}

	public void somaTotalValorPrincipal(final BigDecimal totalValorPrincipal) {
		this.totalValorPrincipal = this.totalValorPrincipal.add(totalValorPrincipal);
	}

	public BigDecimal getTotalValorJuros() {
		return this.totalValorJuros;
	}

	/**
	 * The zero-principal guard matters because the division is done in double: 0/0 would give NaN
	 * and x/0 would give Infinity, and BigDecimal.valueOf rejects both with NumberFormatException.
	 * Going through double means the result can carry binary rounding digits. For example, juros
	 * 50 and principal 200 give 0.25 * 100, which becomes 25.0.
	 */
	public BigDecimal getPercentualJuros() {
		return this.totalValorPrincipal.signum() == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(this.totalValorJuros.doubleValue() / this.totalValorPrincipal.doubleValue() * 100);
	}

	public void somaTotalValorJuros(final BigDecimal totalValorJuros) {
		this.totalValorJuros = this.totalValorJuros.add(totalValorJuros);
	}

	public BigDecimal getTotalValorMulta() {
		return this.totalValorMulta;
	}

	public void somaTotalValorMulta(final BigDecimal totalValorMulta) {
		this.totalValorMulta = this.totalValorMulta.add(totalValorMulta);
	}

	public BigDecimal getTotalValorInfracao() {
		return this.totalValorInfracao;
	}

	/**
	 * Uses the same double-based ratio and zero-principal guard as getPercentualJuros, but with
	 * the infracao sum. For example, infracao 60 over principal 80 gives 75.0.
	 */
	public BigDecimal getPercentualMultaInfracao() {
		return this.totalValorPrincipal.signum() == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(this.totalValorInfracao.doubleValue() / this.totalValorPrincipal.doubleValue() * 100);
	}

	public void somaTotalValorInfracao(final BigDecimal totalValorInfracao) {
		this.totalValorInfracao = this.totalValorInfracao.add(totalValorInfracao);
	}

	public BigDecimal getTotalValorTotal() {
		return this.totalValorTotal;
	}

	/**
	 * RoundingMode.DOWN moves toward zero, so 10.999 adds 10.99 and -1.005 adds -1.00. Because
	 * each amount is cut before adding, this sum can fall below the exact sum of the raw inputs.
	 */
	public void somaTotalValorTotal(final BigDecimal totalValorTotal) {
		// each parcel is truncated to cents before being added
		this.totalValorTotal = this.totalValorTotal.add(totalValorTotal.setScale(2, RoundingMode.DOWN));
	}

	/**
	 * Renders a two-digit month, a slash and a four-digit year. It throws NullPointerException if
	 * competencia was never set.
	 */
	public String getCompetenciaFormatada() {
		return this.competencia.format(DateTimeFormatter.ofPattern("MM/yyyy"));
	}

	public YearMonth getCompetencia() {
		return competencia;
	}

	/**
	 * Accepts null, which makes getCompetenciaFormatada fail until a value is set again.
	 */
	public void setCompetencia(final YearMonth competencia) {
		this.competencia = competencia;
	}

	public BigDecimal getTotalValorTotalServicoNaoTributavel() {
		return this.totalValorTotalServicoNaoTributavel;
	}

	/**
	 * Adds without truncation, like the other soma methods, so the scale grows to that of the
	 * widest input.
	 */
	public void somaTotalValorTotalServicoNaoTributavel(final BigDecimal totalValorTotalServicoNaoTributavel) {
		this.totalValorTotalServicoNaoTributavel = this.totalValorTotalServicoNaoTributavel.add(totalValorTotalServicoNaoTributavel);
	}
}
