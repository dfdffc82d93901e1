/*
 * Carries one record keyed by numeroAutoInfracao as a JAXB root element with field access, so
 * marshalling reads and writes the private fields directly and the accessors only get and set
 * them. Header fields hold identification, dates, recipient, registration and monetary totals,
 * while itens and datas nest EntradaItemAutoInfracao and EntradaDataAutoInfracao entries. The
 * three @NotNull fields are checked only when a Bean Validation validator, such as
 * DsfBeanValidation.executaValidacao, runs on the object; the class does not enforce them on its
 * own.
 */
package br.com.mivalin.commons.nld.jms.entrada;

import br.com.mivalin.commons.jms.type.TipoCadastro;
import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoAutoInfracao;
import br.com.mivalin.commons.nld.jms.type.EntradaTipoOperacaoAutoInfracao;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class EntradaAutoInfracao implements Serializable {

    /**
     * Fixed at 1L; changing it makes Java deserialization reject instances serialized with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Required; a null here becomes an "entradaTipoOperacaoAutoInfracao: ..." entry in the
     * DsfBeanValidation message.
     */
    @NotNull
    private EntradaTipoOperacaoAutoInfracao entradaTipoOperacaoAutoInfracao;
    /**
     * Optional kind, one of the four EntradaTipoAutoInfracao constants, or null.
     */
    private EntradaTipoAutoInfracao entradaTipoAutoInfracao;
    @NotNull
    private String numeroAutoInfracao;
    /**
     * The three Date fields are stored and returned by reference, so a caller that mutates a Date
     * it passed in also changes this object.
     */
    private Date dataLavratura;
    private Date dataCiencia;
    private Date dataProcesso;
    private String numeroProcesso;
    private String numeroOrdemServico;
    /**
     * Recipient's CPF is kept as a String, and this class checks no format.
     */
    private String cpfRecebedor;
    private String nomeRecebedor;
    /**
     * Required; either M or P from TipoCadastro.
     */
    @NotNull
    private TipoCadastro tipoCadastro;
    private String numeroCadastro;
    private String fundamentacaoLegal;
    /**
     * The five totals are independent BigDecimal values; the class neither derives them from the
     * matching item values nor compares them with those values.
     */
    private BigDecimal valorTotalLancado;
    private BigDecimal valorTotalLancadoMoeda;
    private BigDecimal valorTotalCorrecaoMonetaria;
    private BigDecimal valorTotalJurosMora;
    private BigDecimal valorTotalMultaMora;
    /**
     * These are Integer wrappers, so null means "not informed" rather than zero.
     */
    private Integer qtdeDiasNotificacao;
    private Integer totalParcela;
    private List<EntradaItemAutoInfracao> itens;
    private List<EntradaDataAutoInfracao> datas;

    public EntradaTipoOperacaoAutoInfracao getEntradaTipoOperacaoAutoInfracao() {
        return entradaTipoOperacaoAutoInfracao;
    }

    public void setEntradaTipoOperacaoAutoInfracao(EntradaTipoOperacaoAutoInfracao entradaTipoOperacaoAutoInfracao) {
        this.entradaTipoOperacaoAutoInfracao = entradaTipoOperacaoAutoInfracao;
    }

    public EntradaTipoAutoInfracao getEntradaTipoAutoInfracao() {
        return entradaTipoAutoInfracao;
    }

    public void setEntradaTipoAutoInfracao(EntradaTipoAutoInfracao entradaTipoAutoInfracao) {
        this.entradaTipoAutoInfracao = entradaTipoAutoInfracao;
    }

    public String getNumeroAutoInfracao() {
        return numeroAutoInfracao;
    }

    public void setNumeroAutoInfracao(String numeroAutoInfracao) {
        this.numeroAutoInfracao = numeroAutoInfracao;
    }

    public Date getDataLavratura() {
        return dataLavratura;
    }

    public void setDataLavratura(Date dataLavratura) {
        this.dataLavratura = dataLavratura;
    }

    public Date getDataCiencia() {
        return dataCiencia;
    }

    public void setDataCiencia(Date dataCiencia) {
        this.dataCiencia = dataCiencia;
    }

    public Date getDataProcesso() {
        return dataProcesso;
    }

    public void setDataProcesso(Date dataProcesso) {
        this.dataProcesso = dataProcesso;
    }

    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    public String getNumeroOrdemServico() {
        return numeroOrdemServico;
    }

    public void setNumeroOrdemServico(String numeroOrdemServico) {
        this.numeroOrdemServico = numeroOrdemServico;
    }

    public String getCpfRecebedor() {
        return cpfRecebedor;
    }

    public void setCpfRecebedor(String cpfRecebedor) {
        this.cpfRecebedor = cpfRecebedor;
    }

    public String getNomeRecebedor() {
        return nomeRecebedor;
    }

    public void setNomeRecebedor(String nomeRecebedor) {
        this.nomeRecebedor = nomeRecebedor;
    }

    public TipoCadastro getTipoCadastro() {
        return tipoCadastro;
    }

    public void setTipoCadastro(TipoCadastro tipoCadastro) {
        this.tipoCadastro = tipoCadastro;
    }

    public String getNumeroCadastro() {
        return numeroCadastro;
    }

    public void setNumeroCadastro(String numeroCadastro) {
        this.numeroCadastro = numeroCadastro;
    }

    public String getFundamentacaoLegal() {
        return fundamentacaoLegal;
    }

    public void setFundamentacaoLegal(String fundamentacaoLegal) {
        this.fundamentacaoLegal = fundamentacaoLegal;
    }

    public BigDecimal getValorTotalLancado() {
        return valorTotalLancado;
    }

    public void setValorTotalLancado(BigDecimal valorTotalLancado) {
        this.valorTotalLancado = valorTotalLancado;
    }

    public BigDecimal getValorTotalLancadoMoeda() {
        return valorTotalLancadoMoeda;
    }

    public void setValorTotalLancadoMoeda(BigDecimal valorTotalLancadoMoeda) {
        this.valorTotalLancadoMoeda = valorTotalLancadoMoeda;
    }

    public BigDecimal getValorTotalCorrecaoMonetaria() {
        return valorTotalCorrecaoMonetaria;
    }

    public void setValorTotalCorrecaoMonetaria(BigDecimal valorTotalCorrecaoMonetaria) {
        this.valorTotalCorrecaoMonetaria = valorTotalCorrecaoMonetaria;
    }

    public BigDecimal getValorTotalJurosMora() {
        return valorTotalJurosMora;
    }

    public void setValorTotalJurosMora(BigDecimal valorTotalJurosMora) {
        this.valorTotalJurosMora = valorTotalJurosMora;
    }

    public BigDecimal getValorTotalMultaMora() {
        return valorTotalMultaMora;
    }

    public void setValorTotalMultaMora(BigDecimal valorTotalMultaMora) {
        this.valorTotalMultaMora = valorTotalMultaMora;
    }

    public Integer getQtdeDiasNotificacao() {
        return qtdeDiasNotificacao;
    }

    public void setQtdeDiasNotificacao(Integer qtdeDiasNotificacao) {
        this.qtdeDiasNotificacao = qtdeDiasNotificacao;
    }

    public Integer getTotalParcela() {
        return totalParcela;
    }

    public void setTotalParcela(Integer totalParcela) {
        this.totalParcela = totalParcela;
    }

    public List<EntradaItemAutoInfracao> getItens() {
        return itens;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list are visible
     * through getItens.
     */
    public void setItens(List<EntradaItemAutoInfracao> itens) {
        this.itens = itens;
    }

    public List<EntradaDataAutoInfracao> getDatas() {
        return datas;
    }

    /**
     * Also stores the list by reference.
     */
    public void setDatas(List<EntradaDataAutoInfracao> datas) {
        this.datas = datas;
    }
}
