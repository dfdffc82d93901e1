/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: only the members ADMFIS calls. */
package br.com.mivalin.core.integracao.agata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SDTMensagemAutoExterno")
public class SDTMensagemAutoExterno {

    @XmlElement(name = "SDTMensagemAutoExterno.SDTMensagemAutoExternoItem")
    private List<SDTMensagemAutoExternoSDTMensagemAutoExternoItem> SDTMensagemAutoExternoSDTMensagemAutoExternoItem;

    public List<SDTMensagemAutoExternoSDTMensagemAutoExternoItem> getSDTMensagemAutoExternoSDTMensagemAutoExternoItem() {
        if (SDTMensagemAutoExternoSDTMensagemAutoExternoItem == null) {
            SDTMensagemAutoExternoSDTMensagemAutoExternoItem = new ArrayList<>();
        }
        return SDTMensagemAutoExternoSDTMensagemAutoExternoItem;
    }
}
