/*
 * Holds one detail line of a Lancamento for XML exchange. JAXB reads and writes each private field
 * directly under the element name in its annotation, dates go through LocalDateAdapter, and
 * amounts and rates stay BigDecimal. Lancamento carries a list of these under
 * DETALHAMENTO_DO_LANCAMENTO, and the root-element annotation also lets one be marshalled on its
 * own. The class does no computation or validation: every setter stores its argument unchanged,
 * including null.
 */
package br.com.mivalin.admfis.client.externo.cpq.sim;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "DETALHAMENTO_DO_LANCAMENTO")
public class LancamentoDetalhe {

    /**
     * Gross revenue and rate are carried as given; nothing here multiplies them into a principal
     * or a total.
     */
    @XmlElement(name = "RECEITA_BRUTA")
    private BigDecimal receitaBruta;

    @XmlElement(name = "ALIQUOTA")
    private BigDecimal aliquota;

    /* D) Detalhe
     * CONDICAO  I) Inclusão A) Alteração C) Consulta S) svineculação V) Vinculação E) Estorno F)Falta de Cumprimento de Obrigação Acessória
     * D) Alterar Data de Prorrogação E/OU Local/Questionário E) Exclusão C) Consulta apenas para u Numero Valido que já exista no Sistema
     * P) Retificar (Condição Obrigatória para Lançamento inferior ao já Lançado)
     */
    @XmlElement(name = "TIPO_REGISTRO")
    private String tipoRegistro;

    /**
     * TIPO_REGISTRO, NUMERO_AIIM and OPERACAO repeat elements of the parent Lancamento. Each
     * detail keeps its own copy, and nothing here keeps those copies equal to the parent's values.
     */
    @XmlElement(name = "NUMERO_AIIM")
    private String numeroAiim;

    @XmlElement(name = "OPERACAO")
    private String operacao;

    @XmlElement(name = "TIPO_INFRACAO")
    private Integer tipoInfracao;

    /**
     * Installment number and type are plain Integers; their valid codes are not defined in this
     * class.
     */
    @XmlElement(name = "NUM_PARC_AIIM")
    private Integer numParcAiim;

    @XmlElement(name = "TIPO_PARC_AIIM")
    private Integer tipoParcAiim;

    /**
     * The field name and the element ID_TRIBUTO_IMP differ; only the element name reaches the XML.
     */
    @XmlElement(name = "ID_TRIBUTO_IMP")
    private String idTributarioImp;

    /**
     * Month and year are separate Integers with no range check, so a month of 0 or 13 is written
     * as given.
     */
    @XmlElement(name = "MES_REF")
    private Integer mesRef;

    @XmlElement(name = "ANO_REF")
    private Integer anoRef;

    @XmlElement(name = "PROTOCOLO")
    private String protocolo;

    @XmlElement(name = "DATA_PROTOCOLO")
    @XmlJavaTypeAdapter(LocalDateAdapter.class)
    private LocalDate dataProtocolo;

    /**
     * As with every field here, a null value produces no element, since no annotation sets
     * nillable.
     */
    @XmlElement(name = "VL_PRINCIPAL")
    private BigDecimal vlPrincipal;

    @XmlElement(name = "VL_CORRIGIDO")
    private BigDecimal vlCorrigido;

    @XmlElement(name = "VL_JURO_MORA")
    private BigDecimal vlJuroMora;

    @XmlElement(name = "VL_MULTA_MORA")
    private BigDecimal vlMultaMora;

    @XmlElement(name = "VL_MULTA_PENAL")
    private BigDecimal vlMultaPenal;

    /**
     * OCORRENCIAS is a plain count. Nothing in this class derives PERC_MULTA_PENAL or
     * VL_MULTA_PENAL from it.
     */
    @XmlElement(name = "OCORRENCIAS")
    private Integer ocorrencias;

    @XmlElement(name = "PERC_MULTA_PENAL")
    private BigDecimal percMultaPenal;

    /**
     * The total is not summed from the principal, correction, interest and fine fields; whatever
     * value is set is sent.
     */
    @XmlElement(name = "VL_TOTAL_PARC")
    private BigDecimal vlTotalParc;

    /* O valor será sempre > 0,00. Em caso de retificação
     * ou desdobramento, deverá ser enviado o valor original.
     * No caso da parcela avulsa, sempre sera enviado 0,00. */
    @XmlElement(name = "VL_DECLARADO")
    private BigDecimal vlDeclarado;

    @XmlElement(name = "VL_PAGO")
    private BigDecimal vlPago;

    @XmlElement(name = "VL_DIFERENCA")
    private BigDecimal vlDiferenca;

    /**
     * Getters return the stored reference. BigDecimal is immutable, so callers cannot alter a
     * value through it.
     */
    public BigDecimal getReceitaBruta() {
        return receitaBruta;
    }

    public void setReceitaBruta(BigDecimal receitaBruta) {
        this.receitaBruta = receitaBruta;
    }

    public BigDecimal getAliquota() {
        return aliquota;
    }

    public void setAliquota(BigDecimal aliquota) {
        this.aliquota = aliquota;
    }

    public String getTipoRegistro() {
        return tipoRegistro;
    }

    public void setTipoRegistro(String tipoRegistro) {
        this.tipoRegistro = tipoRegistro;
    }

    public String getNumeroAiim() {
        return numeroAiim;
    }

    public void setNumeroAiim(String numeroAiim) {
        this.numeroAiim = numeroAiim;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public Integer getTipoInfracao() {
        return tipoInfracao;
    }

    public void setTipoInfracao(Integer tipoInfracao) {
        this.tipoInfracao = tipoInfracao;
    }

    public Integer getNumParcAiim() {
        return numParcAiim;
    }

    public void setNumParcAiim(Integer numParcAiim) {
        this.numParcAiim = numParcAiim;
    }

    public Integer getTipoParcAiim() {
        return tipoParcAiim;
    }

    public void setTipoParcAiim(Integer tipoParcAiim) {
        this.tipoParcAiim = tipoParcAiim;
    }

    public String getIdTributarioImp() {
        return idTributarioImp;
    }

    public void setIdTributarioImp(String idTributarioImp) {
        this.idTributarioImp = idTributarioImp;
    }

    public Integer getMesRef() {
        return mesRef;
    }

    public void setMesRef(Integer mesRef) {
        this.mesRef = mesRef;
    }

    public Integer getAnoRef() {
        return anoRef;
    }

    public void setAnoRef(Integer anoRef) {
        this.anoRef = anoRef;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public LocalDate getDataProtocolo() {
        return dataProtocolo;
    }

    public void setDataProtocolo(LocalDate dataProtocolo) {
        this.dataProtocolo = dataProtocolo;
    }

    public BigDecimal getVlPrincipal() {
        return vlPrincipal;
    }

    public void setVlPrincipal(BigDecimal vlPrincipal) {
        this.vlPrincipal = vlPrincipal;
    }

    public BigDecimal getVlCorrigido() {
        return vlCorrigido;
    }

    public void setVlCorrigido(BigDecimal vlCorrigido) {
        this.vlCorrigido = vlCorrigido;
    }

    public BigDecimal getVlJuroMora() {
        return vlJuroMora;
    }

    public void setVlJuroMora(BigDecimal vlJuroMora) {
        this.vlJuroMora = vlJuroMora;
    }

    public BigDecimal getVlMultaMora() {
        return vlMultaMora;
    }

    public void setVlMultaMora(BigDecimal vlMultaMora) {
        this.vlMultaMora = vlMultaMora;
    }

    public BigDecimal getVlMultaPenal() {
        return vlMultaPenal;
    }

    public void setVlMultaPenal(BigDecimal vlMultaPenal) {
        this.vlMultaPenal = vlMultaPenal;
    }

    public Integer getOcorrencias() {
        return ocorrencias;
    }

    public void setOcorrencias(Integer ocorrencias) {
        this.ocorrencias = ocorrencias;
    }

    public BigDecimal getPercMultaPenal() {
        return percMultaPenal;
    }

    public void setPercMultaPenal(BigDecimal percMultaPenal) {
        this.percMultaPenal = percMultaPenal;
    }

    public BigDecimal getVlTotalParc() {
        return vlTotalParc;
    }

    public void setVlTotalParc(BigDecimal vlTotalParc) {
        this.vlTotalParc = vlTotalParc;
    }

    public BigDecimal getVlDeclarado() {
        return vlDeclarado;
    }

    /**
     * The setter stores any value, including zero or null; keeping the rule stated above the field
     * is up to the caller.
     */
    public void setVlDeclarado(BigDecimal vlDeclarado) {
        this.vlDeclarado = vlDeclarado;
    }

    public BigDecimal getVlPago() {
        return vlPago;
    }

    public void setVlPago(BigDecimal vlPago) {
        this.vlPago = vlPago;
    }

    public BigDecimal getVlDiferenca() {
        return vlDiferenca;
    }

    /**
     * Stored as given; this class does not compute it from VL_DECLARADO and VL_PAGO.
     */
    public void setVlDiferenca(BigDecimal vlDiferenca) {
        this.vlDiferenca = vlDiferenca;
    }
}
