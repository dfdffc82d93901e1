/*
 * Mutable serializable bean built empty and filled through setters, one property per invoice value
 * read; it neither validates nor derives anything.
 */
package br.com.mivalin.admfis.client.qdc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Nota fiscal eletrônica lida da base legada de notas, exibida no quadro demonstrativo de crédito.
 */
public class NotaFiscalBean implements Serializable {

    /**
     * Fixed version id for Java serialization of this bean.
     */
    private static final long serialVersionUID = 1L;

    /**
     * BigDecimal equals counts scale, so ids 1 and 1.0 differ; compareTo treats them as equal.
     */
    private BigDecimal id;
    private BigDecimal numero;
    private String tipo;
    /**
     * Free text; no competence format is parsed or checked here.
     */
    private String competencia;
    /**
     * java.util.Date is mutable and the getter hands back the stored instance, so a caller
     * changing it alters this bean.
     */
    private Date dataHoraEmissao;
    private String codigoAtividade;
    private String codigoVerificacao;
    private BigDecimal valor;
    /**
     * ISS amount is stored apart from valor; no rate links the two in this class.
     */
    private BigDecimal valorIss;

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    public BigDecimal getNumero() {
        return numero;
    }

    public void setNumero(BigDecimal numero) {
        this.numero = numero;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCompetencia() {
        return competencia;
    }

    public void setCompetencia(String competencia) {
        this.competencia = competencia;
    }

    public Date getDataHoraEmissao() {
        return dataHoraEmissao;
    }

    public void setDataHoraEmissao(Date dataHoraEmissao) {
        this.dataHoraEmissao = dataHoraEmissao;
    }

    public String getCodigoAtividade() {
        return codigoAtividade;
    }

    public void setCodigoAtividade(String codigoAtividade) {
        this.codigoAtividade = codigoAtividade;
    }

    public String getCodigoVerificacao() {
        return codigoVerificacao;
    }

    public void setCodigoVerificacao(String codigoVerificacao) {
        this.codigoVerificacao = codigoVerificacao;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getValorIss() {
        return valorIss;
    }

    public void setValorIss(BigDecimal valorIss) {
        this.valorIss = valorIss;
    }
}
