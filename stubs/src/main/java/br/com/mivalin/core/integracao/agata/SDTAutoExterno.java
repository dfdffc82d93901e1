/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: only the members ADMFIS calls. */
package br.com.mivalin.core.integracao.agata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SDTAutoExterno")
public class SDTAutoExterno {

    @XmlElement(name = "SDTAutoExterno.SDTAutoExternoItem")
    private List<SDTAutoExternoSDTAutoExternoItem> SDTAutoExternoSDTAutoExternoItem;

    public List<SDTAutoExternoSDTAutoExternoItem> getSDTAutoExternoSDTAutoExternoItem() {
        if (SDTAutoExternoSDTAutoExternoItem == null) {
            SDTAutoExternoSDTAutoExternoItem = new ArrayList<>();
        }
        return SDTAutoExternoSDTAutoExternoItem;
    }
}
