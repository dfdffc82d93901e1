package br.com.mivalin.admfis.client.externo.cpq.sim;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "LANCAMENTO")
public class Lancamento {

    /* D) Detalhe
     * CONDICAO  I) Inclusão A) Alteração C) Consulta S) svineculação V) Vinculação E) Estorno F)Falta de Cumprimento de Obrigação Acessória
     *           D) Alterar Data de Prorrogação E/OU Local/Questionário E) Exclusão C) Consulta apenas para u Numero Valido que já exista no Sistema
     *           P) Retificar (Condição Obrigatória para Lançamento inferior ao já Lançado)
     */
    @XmlElement(name = "TIPO_REGISTRO")
    private String tipoRegistro;

    /* Letra A identificando Auditor Fiscal numero seguido de sequencia ex. A30012341 */
    @XmlElement(name = "NUMERO_AIIM")
    private String numeroAiim;

    /* I) Inclusao C) Cancelamento D) Desdobramento S) Suspensão R) Reativação  */
    @XmlElement(name = "OPERACAO")
    private String operacao;

    /* Identifica se o Lancamento tem Codigo de Barra
     * N) Nao
     * S) Sim
     * R) Reinvio
     * C) Controverso
     * I) Incontroverso
     */
    @XmlElement(name = "IND_COD_BARRA")
    private String indCodBarra;

    /* Insc Mun. Pessoa Que Pagara Imposto */
    @XmlElement(name = "INSCRICAO_ISS")
    private String inscricaoIss;

    /* MATRICULA DO AUDITOR FISCAL */
    @XmlElement(name = "MATR_FISCAL")
    private String matrFiscal;

    /* NOME COMPLETO DO AUDITOR FISCAL */
    @XmlElement(name = "NOME_FISCAL")
    private String nomeFiscal;

    /* 1) Auditoria Fiscal
     * 2) Verificação Tributária Fiscal
     * 3) Verificação Tributária Notificada
     */
    @XmlElement(name = "TIPO_AIIM")
    private Integer tipoAiim;

    /* Data de Lavratura do Auto de Infração OU DATA DA
     * NOTIFICACAO NO CASO DE VERIFICACAO FISCAL NOTIFICADA */
    @XmlElement(name = "DT_LAVRATURA")
    @XmlJavaTypeAdapter(LocalDateAdapter.class)
    private LocalDate dtLavratura;

    /* Hora da Lavratura do Auto de Infração OU HORA DA
     * NOTIFICACAO NO CASO DE VERIFICACAO FISCAL NOTIFICADA */
    @XmlElement(name = "HR_LAVRATURA")
    @XmlJavaTypeAdapter(LocalTimeAdapter.class)
    private LocalTime hrLavratura;

    /* Numero do Processo Administrativo
     * (Na cido Processo SEI) */
    @XmlElement(name = "NUM_PROC_ADM")
    private String numProcAdm;

    /**
     * Date and time elements go through adapters, so the text format is decided in
     * LocalDateAdapter and LocalTimeAdapter, not here.
     */
    @XmlElement(name = "DT_PROC_ADM")
    @XmlJavaTypeAdapter(LocalDateAdapter.class)
    private LocalDate dtProcAdm;

    @XmlElement(name = "NUM_OS")
    private String numOs;

    /**
     * The element name is set explicitly, so the capitalised field name does not change the XML.
     */
    @XmlElement(name = "TIPO_CIENCIA")
    private String TipoCiencia;

    /**
     * Acknowledgement date and time travel as two separate elements, like the drafting date and
     * time above. Setting one does not set the other.
     */
    @XmlElement(name = "DT_CIENCIA")
    @XmlJavaTypeAdapter(LocalDateAdapter.class)
    private LocalDate dtCiencia;

    @XmlElement(name = "HR_CIENCIA")
    @XmlJavaTypeAdapter(LocalTimeAdapter.class)
    private LocalTime hrCiencia;

    /**
     * Filled only by callers. Nothing in this class derives the due date from the acknowledgement
     * date.
     */
    @XmlElement(name = "DT_VENCIMENTO")
    @XmlJavaTypeAdapter(LocalDateAdapter.class)
    private LocalDate dtVencimento;

    @XmlElement(name = "EXIGIBILIDADE_SUSPENSA")
    private String exigibilidadeSuspensa;

    @XmlElement(name = "TIPO_EDF")
    private String tipoEdf;

    /**
     * These three totals are plain values. This class neither computes VL_TOTAL_DIFERENCA from the
     * declared and paid totals nor checks any total against the detail lines.
     */
    @XmlElement(name = "VL_TOTAL_DEC")
    private BigDecimal vlTotalDec;

    @XmlElement(name = "VL_TOTAL_PAGO")
    private BigDecimal vlTotalPago;

    @XmlElement(name = "VL_TOTAL_DIFERENCA")
    private BigDecimal vlTotalDiferenca;

    @XmlElement(name = "DETALHAMENTO_DO_LANCAMENTO")
    private List<LancamentoDetalhe> detalheDoLancamento;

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

    public String getIndCodBarra() {
        return indCodBarra;
    }

    public void setIndCodBarra(String indCodBarra) {
        this.indCodBarra = indCodBarra;
    }

    public String getInscricaoIss() {
        return inscricaoIss;
    }

    public void setInscricaoIss(String inscricaoIss) {
        this.inscricaoIss = inscricaoIss;
    }

    public String getMatrFiscal() {
        return matrFiscal;
    }

    public void setMatrFiscal(String matrFiscal) {
        this.matrFiscal = matrFiscal;
    }

    public String getNomeFiscal() {
        return nomeFiscal;
    }

    public void setNomeFiscal(String nomeFiscal) {
        this.nomeFiscal = nomeFiscal;
    }

    public Integer getTipoAiim() {
        return tipoAiim;
    }

    public void setTipoAiim(Integer tipoAiim) {
        this.tipoAiim = tipoAiim;
    }

    public LocalDate getDtLavratura() {
        return dtLavratura;
    }

    public void setDtLavratura(LocalDate dtLavratura) {
        this.dtLavratura = dtLavratura;
    }

    public LocalTime getHrLavratura() {
        return hrLavratura;
    }

    public void setHrLavratura(LocalTime hrLavratura) {
        this.hrLavratura = hrLavratura;
    }

    public String getNumProcAdm() {
        return numProcAdm;
    }

    public void setNumProcAdm(String numProcAdm) {
        this.numProcAdm = numProcAdm;
    }

    public LocalDate getDtProcAdm() {
        return dtProcAdm;
    }

    public void setDtProcAdm(LocalDate dtProcAdm) {
        this.dtProcAdm = dtProcAdm;
    }

    public String getNumOs() {
        return numOs;
    }

    public void setNumOs(String numOs) {
        this.numOs = numOs;
    }

    public String getTipoCiencia() {
        return TipoCiencia;
    }

    public void setTipoCiencia(String tipoCiencia) {
        TipoCiencia = tipoCiencia;
    }

    public LocalDate getDtCiencia() {
        return dtCiencia;
    }

    public void setDtCiencia(LocalDate dtCiencia) {
        this.dtCiencia = dtCiencia;
    }

    public LocalTime getHrCiencia() {
        return hrCiencia;
    }

    public void setHrCiencia(LocalTime hrCiencia) {
        this.hrCiencia = hrCiencia;
    }

    public LocalDate getDtVencimento() {
        return dtVencimento;
    }

    public void setDtVencimento(LocalDate dtVencimento) {
        this.dtVencimento = dtVencimento;
    }

    public String getExigibilidadeSuspensa() {
        return exigibilidadeSuspensa;
    }

    public void setExigibilidadeSuspensa(String exigibilidadeSuspensa) {
        this.exigibilidadeSuspensa = exigibilidadeSuspensa;
    }

    public String getTipoEdf() {
        return tipoEdf;
    }

    public void setTipoEdf(String tipoEdf) {
        this.tipoEdf = tipoEdf;
    }

    public BigDecimal getVlTotalDec() {
        return vlTotalDec;
    }

    public void setVlTotalDec(BigDecimal vlTotalDec) {
        this.vlTotalDec = vlTotalDec;
    }

    public BigDecimal getVlTotalPago() {
        return vlTotalPago;
    }

    public void setVlTotalPago(BigDecimal vlTotalPago) {
        this.vlTotalPago = vlTotalPago;
    }

    public BigDecimal getVlTotalDiferenca() {
        return vlTotalDiferenca;
    }

    public void setVlTotalDiferenca(BigDecimal vlTotalDiferenca) {
        this.vlTotalDiferenca = vlTotalDiferenca;
    }

    public List<LancamentoDetalhe> getDetalheDoLancamento() {
        return detalheDoLancamento;
    }

    public void setDetalheDoLancamento(List<LancamentoDetalhe> detalheDoLancamento) {
        this.detalheDoLancamento = detalheDoLancamento;
    }
}
