/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: only the members ADMFIS calls. */
package br.com.mivalin.core.integracao.agata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SDTAutoExternoSDTAutoExternoItem")
public class SDTAutoExternoSDTAutoExternoItem {

    @XmlElement(name = "LDSAno")
    private short LDSAno;
    @XmlElement(name = "LDSMes")
    private byte LDSMes;
    @XmlElement(name = "LDSTipo")
    private byte LDSTipo;
    @XmlElement(name = "LDSCtecmc")
    private long LDSCtecmc;
    @XmlElement(name = "LDSNumeroAuto")
    private String LDSNumeroAuto;
    @XmlElement(name = "LDSNumeroProcesso")
    private long LDSNumeroProcesso;
    @XmlElement(name = "LDSOperacao")
    private byte LDSOperacao;
    @XmlElement(name = "LDSSituacao")
    private String LDSSituacao;
    @XmlElement(name = "LDSDataVencimento")
    private XMLGregorianCalendar LDSDataVencimento;
    @XmlElement(name = "LDSDataCiencia")
    private XMLGregorianCalendar LDSDataCiencia;
    @XmlElement(name = "LDSValor")
    private double LDSValor;
    @XmlElement(name = "LDSValorJuros")
    private double LDSValorJuros;
    @XmlElement(name = "LDSValorMulta")
    private double LDSValorMulta;
    @XmlElement(name = "LDSValorAtualizacao")
    private double LDSValorAtualizacao;
    @XmlElement(name = "LDSValorDesconto")
    private double LDSValorDesconto;
    @XmlElement(name = "SDTAutoExternoLevMulta")
    private SDTAutoExternoLevMulta SDTAutoExternoLevMulta;

    public short getLDSAno() {
        return LDSAno;
    }

    public void setLDSAno(short LDSAno) {
        this.LDSAno = LDSAno;
    }

    public byte getLDSMes() {
        return LDSMes;
    }

    public void setLDSMes(byte LDSMes) {
        this.LDSMes = LDSMes;
    }

    public byte getLDSTipo() {
        return LDSTipo;
    }

    public void setLDSTipo(byte LDSTipo) {
        this.LDSTipo = LDSTipo;
    }

    public long getLDSCtecmc() {
        return LDSCtecmc;
    }

    public void setLDSCtecmc(long LDSCtecmc) {
        this.LDSCtecmc = LDSCtecmc;
    }

    public String getLDSNumeroAuto() {
        return LDSNumeroAuto;
    }

    public void setLDSNumeroAuto(String LDSNumeroAuto) {
        this.LDSNumeroAuto = LDSNumeroAuto;
    }

    public long getLDSNumeroProcesso() {
        return LDSNumeroProcesso;
    }

    public void setLDSNumeroProcesso(long LDSNumeroProcesso) {
        this.LDSNumeroProcesso = LDSNumeroProcesso;
    }

    public byte getLDSOperacao() {
        return LDSOperacao;
    }

    public void setLDSOperacao(byte LDSOperacao) {
        this.LDSOperacao = LDSOperacao;
    }

    public String getLDSSituacao() {
        return LDSSituacao;
    }

    public void setLDSSituacao(String LDSSituacao) {
        this.LDSSituacao = LDSSituacao;
    }

    public XMLGregorianCalendar getLDSDataVencimento() {
        return LDSDataVencimento;
    }

    public void setLDSDataVencimento(XMLGregorianCalendar LDSDataVencimento) {
        this.LDSDataVencimento = LDSDataVencimento;
    }

    public XMLGregorianCalendar getLDSDataCiencia() {
        return LDSDataCiencia;
    }

    public void setLDSDataCiencia(XMLGregorianCalendar LDSDataCiencia) {
        this.LDSDataCiencia = LDSDataCiencia;
    }

    public double getLDSValor() {
        return LDSValor;
    }

    public void setLDSValor(double LDSValor) {
        this.LDSValor = LDSValor;
    }

    public double getLDSValorJuros() {
        return LDSValorJuros;
    }

    public void setLDSValorJuros(double LDSValorJuros) {
        this.LDSValorJuros = LDSValorJuros;
    }

    public double getLDSValorMulta() {
        return LDSValorMulta;
    }

    public void setLDSValorMulta(double LDSValorMulta) {
        this.LDSValorMulta = LDSValorMulta;
    }

    public double getLDSValorAtualizacao() {
        return LDSValorAtualizacao;
    }

    public void setLDSValorAtualizacao(double LDSValorAtualizacao) {
        this.LDSValorAtualizacao = LDSValorAtualizacao;
    }

    public double getLDSValorDesconto() {
        return LDSValorDesconto;
    }

    public void setLDSValorDesconto(double LDSValorDesconto) {
        this.LDSValorDesconto = LDSValorDesconto;
    }

    public SDTAutoExternoLevMulta getSDTAutoExternoLevMulta() {
        return SDTAutoExternoLevMulta;
    }

    public void setSDTAutoExternoLevMulta(SDTAutoExternoLevMulta SDTAutoExternoLevMulta) {
        this.SDTAutoExternoLevMulta = SDTAutoExternoLevMulta;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "SDTAutoExterno.SDTAutoExternoItem.SDTAutoExternoLevMulta")
    public static class SDTAutoExternoLevMulta {

        @XmlElement(name = "SDTAutoExterno.SDTAutoExternoItem.SDTAutoExternoLevMultaItem")
        private List<SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem> sdtAutoExternoLevMultaItem;

        public List<SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem> getSDTAutoExternoLevMultaItem() {
            if (sdtAutoExternoLevMultaItem == null) {
                sdtAutoExternoLevMultaItem = new ArrayList<>();
            }
            return sdtAutoExternoLevMultaItem;
        }
    }
}
