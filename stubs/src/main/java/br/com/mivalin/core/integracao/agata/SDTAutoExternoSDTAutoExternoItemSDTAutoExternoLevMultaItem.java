/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: only the members ADMFIS calls. */
package br.com.mivalin.core.integracao.agata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem")
public class SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem {

    @XmlElement(name = "LDSASeq")
    private short LDSASeq;
    @XmlElement(name = "LDSAAno")
    private short LDSAAno;
    @XmlElement(name = "LDSAMes")
    private byte LDSAMes;
    @XmlElement(name = "LDSADataVencimento")
    private XMLGregorianCalendar LDSADataVencimento;
    @XmlElement(name = "LDSAValor")
    private double LDSAValor;
    @XmlElement(name = "LDSAValorAtualizacao")
    private double LDSAValorAtualizacao;
    @XmlElement(name = "LDSAValorJuros")
    private double LDSAValorJuros;
    @XmlElement(name = "LDSAValorMulta")
    private double LDSAValorMulta;
    @XmlElement(name = "LDSAValorMultaOficio")
    private double LDSAValorMultaOficio;
    @XmlElement(name = "LDSAValorDesconto")
    private double LDSAValorDesconto;

    public short getLDSASeq() {
        return LDSASeq;
    }

    public void setLDSASeq(short LDSASeq) {
        this.LDSASeq = LDSASeq;
    }

    public short getLDSAAno() {
        return LDSAAno;
    }

    public void setLDSAAno(short LDSAAno) {
        this.LDSAAno = LDSAAno;
    }

    public byte getLDSAMes() {
        return LDSAMes;
    }

    public void setLDSAMes(byte LDSAMes) {
        this.LDSAMes = LDSAMes;
    }

    public XMLGregorianCalendar getLDSADataVencimento() {
        return LDSADataVencimento;
    }

    public void setLDSADataVencimento(XMLGregorianCalendar LDSADataVencimento) {
        this.LDSADataVencimento = LDSADataVencimento;
    }

    public double getLDSAValor() {
        return LDSAValor;
    }

    public void setLDSAValor(double LDSAValor) {
        this.LDSAValor = LDSAValor;
    }

    public double getLDSAValorAtualizacao() {
        return LDSAValorAtualizacao;
    }

    public void setLDSAValorAtualizacao(double LDSAValorAtualizacao) {
        this.LDSAValorAtualizacao = LDSAValorAtualizacao;
    }

    public double getLDSAValorJuros() {
        return LDSAValorJuros;
    }

    public void setLDSAValorJuros(double LDSAValorJuros) {
        this.LDSAValorJuros = LDSAValorJuros;
    }

    public double getLDSAValorMulta() {
        return LDSAValorMulta;
    }

    public void setLDSAValorMulta(double LDSAValorMulta) {
        this.LDSAValorMulta = LDSAValorMulta;
    }

    public double getLDSAValorMultaOficio() {
        return LDSAValorMultaOficio;
    }

    public void setLDSAValorMultaOficio(double LDSAValorMultaOficio) {
        this.LDSAValorMultaOficio = LDSAValorMultaOficio;
    }

    public double getLDSAValorDesconto() {
        return LDSAValorDesconto;
    }

    public void setLDSAValorDesconto(double LDSAValorDesconto) {
        this.LDSAValorDesconto = LDSAValorDesconto;
    }
}
