/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: only the members ADMFIS calls. */
package br.com.mivalin.core.integracao.agata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SDTMensagemAutoExternoSDTMensagemAutoExternoItem")
public class SDTMensagemAutoExternoSDTMensagemAutoExternoItem {

    @XmlElement(name = "Codigo")
    private short codigo;
    @XmlElement(name = "Descricao")
    private String descricao;
    @XmlElement(name = "DescAutoExterno")
    private String descAutoExterno;

    public short getCodigo() {
        return codigo;
    }

    public void setCodigo(short codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDescAutoExterno() {
        return descAutoExterno;
    }

    public void setDescAutoExterno(String descAutoExterno) {
        this.descAutoExterno = descAutoExterno;
    }
}
