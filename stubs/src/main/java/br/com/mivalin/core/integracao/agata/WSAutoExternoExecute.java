/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: only the members ADMFIS calls. */
package br.com.mivalin.core.integracao.agata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WSAutoExternoExecute")
@XmlRootElement(name = "WSAutoExterno.Execute")
public class WSAutoExternoExecute {

    @XmlElement(name = "Chave")
    private String chave;
    @XmlElement(name = "Sdtautoexterno")
    private SDTAutoExterno sdtautoexterno;

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public SDTAutoExterno getSdtautoexterno() {
        return sdtautoexterno;
    }

    public void setSdtautoexterno(SDTAutoExterno sdtautoexterno) {
        this.sdtautoexterno = sdtautoexterno;
    }
}
