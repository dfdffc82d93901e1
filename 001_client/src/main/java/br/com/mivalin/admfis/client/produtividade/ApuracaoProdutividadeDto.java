/*
 * Holds one auditor's productivity tally for a single month (competencia): who the auditor is,
 * seven BigDecimal balances and two lists of entries, one for this month and one for the month
 * before. No balance is computed here. Whatever fills the object sets each value, and the
 * constructor makes sure every balance starts at zero rather than null. Entries are appended
 * through the two add methods, which rebuild their list if a setter had replaced it with null, so
 * the lists can be filled step by step while the tally is built.
 */
package br.com.mivalin.admfis.client.produtividade;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collection;

public class ApuracaoProdutividadeDto {

    private Long idAuditor;
    private String nomeAuditor;
    private String matriculaAuditor;
    private YearMonth competencia;

    private BigDecimal saldoTotal;
    private BigDecimal saldoExcedente;
    private BigDecimal saldoMaximoPontosValidos;
    private BigDecimal saldoExcedenteCompetenciaAnterior;
    private BigDecimal saldoAproveitavelCompetenciaAnterior;
    private BigDecimal percentualMaximoRegra;
    private BigDecimal saldoApurado;

    /**
     * Both lists start empty. The setters store whatever collection they are given, including
     * null, and the getters return that same live collection, so callers may add to it directly.
     */
    private Collection<LancamentoProdutividadeDto> lancamentosCompetencia = new ArrayList<>();
    private Collection<LancamentoProdutividadeDto> lancamentosCompetenciaAnterior = new ArrayList<>();

    /**
     * Every balance starts at zero so callers can add to or compare them without null checks. The
     * auditor fields and competencia stay null until their setters are called.
     */
    public ApuracaoProdutividadeDto() {
        saldoExcedenteCompetenciaAnterior = BigDecimal.ZERO;
        saldoAproveitavelCompetenciaAnterior = BigDecimal.ZERO;
        saldoExcedente = BigDecimal.ZERO;
        saldoMaximoPontosValidos = BigDecimal.ZERO;
        saldoTotal = BigDecimal.ZERO;
        saldoApurado = BigDecimal.ZERO;
        percentualMaximoRegra = BigDecimal.ZERO;
    }

    public Long getIdAuditor() {
        return idAuditor;
    }

    public void setIdAuditor(Long idAuditor) {
        this.idAuditor = idAuditor;
    }

    public String getNomeAuditor() {
        return nomeAuditor;
    }

    public void setNomeAuditor(String nomeAuditor) {
        this.nomeAuditor = nomeAuditor;
    }

    public String getMatriculaAuditor() {
        return matriculaAuditor;
    }

    public void setMatriculaAuditor(String matriculaAuditor) {
        this.matriculaAuditor = matriculaAuditor;
    }

    public YearMonth getCompetencia() {
        return competencia;
    }

    public void setCompetencia(YearMonth competencia) {
        this.competencia = competencia;
    }

    public BigDecimal getSaldoTotal() {
        return saldoTotal;
    }

    public void setSaldoTotal(BigDecimal saldoTotal) {
        this.saldoTotal = saldoTotal;
    }

    public BigDecimal getSaldoExcedente() {
        return saldoExcedente;
    }

    public void setSaldoExcedente(BigDecimal saldoExcedente) {
        this.saldoExcedente = saldoExcedente;
    }

    public BigDecimal getSaldoMaximoPontosValidos() {
        return saldoMaximoPontosValidos;
    }

    public void setSaldoMaximoPontosValidos(BigDecimal saldoMaximoPontosValidos) {
        this.saldoMaximoPontosValidos = saldoMaximoPontosValidos;
    }

    public BigDecimal getSaldoExcedenteCompetenciaAnterior() {
        return saldoExcedenteCompetenciaAnterior;
    }

    /**
     * Stores into the previous-competencia excedente field whatever the caller passes; the
     * parameter name refers to the month rather than the competencia.
     */
    public void setSaldoExcedenteCompetenciaAnterior(BigDecimal saldoExcedenteMesAnterior) {
        this.saldoExcedenteCompetenciaAnterior = saldoExcedenteMesAnterior;
    }

    public BigDecimal getSaldoAproveitavelCompetenciaAnterior() {
        return saldoAproveitavelCompetenciaAnterior;
    }

    public void setSaldoAproveitavelCompetenciaAnterior(BigDecimal saldoAproveitavelMesAnterior) {
        this.saldoAproveitavelCompetenciaAnterior = saldoAproveitavelMesAnterior;
    }

    public BigDecimal getPercentualMaximoRegra() {
        return percentualMaximoRegra;
    }

    public void setPercentualMaximoRegra(BigDecimal percentualMaximoRegra) {
        this.percentualMaximoRegra = percentualMaximoRegra;
    }

    public BigDecimal getSaldoApurado() {
        return saldoApurado;
    }

    public void setSaldoApurado(BigDecimal saldoApurado) {
        this.saldoApurado = saldoApurado;
    }

    /**
     * Returns the live collection rather than a copy, so changes made through it affect this
     * object.
     */
    public Collection<LancamentoProdutividadeDto> getLancamentosCompetencia() {
        return lancamentosCompetencia;
    }

    public void setLancamentosCompetencia(Collection<LancamentoProdutividadeDto> lancamentosCompetencia) {
        this.lancamentosCompetencia = lancamentosCompetencia;
    }

    public Collection<LancamentoProdutividadeDto> getLancamentosCompetenciaAnterior() {
        return lancamentosCompetenciaAnterior;
    }

    public void setLancamentosCompetenciaAnterior(Collection<LancamentoProdutividadeDto> lancamentosCompetenciaAnterior) {
        this.lancamentosCompetenciaAnterior = lancamentosCompetenciaAnterior;
    }

    /**
     * Builds a LancamentoProdutividadeDto from the five values, passed in the order given, and
     * appends it to the current-month list. The null check restores an empty list if
     * setLancamentosCompetencia(null) was called earlier, so adding never fails on a null list.
     */
    public void adicionaLancamentoCompetencia(StatusLancamentoProdutividadeType status, String regra, String descricao, LocalDateTime dataHora, BigDecimal pontos) {
        if (this.lancamentosCompetencia == null) this.lancamentosCompetencia = new ArrayList<>();
        LancamentoProdutividadeDto lancamento = new LancamentoProdutividadeDto(status, regra, descricao, dataHora, pontos);
        this.lancamentosCompetencia.add(lancamento);
    }

    /**
     * Works like adicionaLancamentoCompetencia but appends to the previous-month list, with the
     * same recovery when that list was set to null.
     */
    public void adicionaLancamentoCompetenciaAnterior(StatusLancamentoProdutividadeType status, String regra, String descricao, LocalDateTime dataHora, BigDecimal pontos) {
        if (this.lancamentosCompetenciaAnterior == null) this.lancamentosCompetenciaAnterior = new ArrayList<>();
        LancamentoProdutividadeDto lancamento = new LancamentoProdutividadeDto(status, regra, descricao, dataHora, pontos);
        this.lancamentosCompetenciaAnterior.add(lancamento);
    }
}
