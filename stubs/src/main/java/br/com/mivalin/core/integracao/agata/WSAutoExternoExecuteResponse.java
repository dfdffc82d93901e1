/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: only the members ADMFIS calls. */
package br.com.mivalin.core.integracao.agata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WSAutoExternoExecuteResponse")
@XmlRootElement(name = "WSAutoExterno.ExecuteResponse")
public class WSAutoExternoExecuteResponse {

    @XmlElement(name = "Mensagem")
    private SDTMensagemAutoExterno mensagem;

    public SDTMensagemAutoExterno getMensagem() {
        return mensagem;
    }

    public void setMensagem(SDTMensagemAutoExterno mensagem) {
        this.mensagem = mensagem;
    }
}
