/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: the port accepts every auto and answers code 0 (processed) for each one. */
package br.com.mivalin.core.integracao.agata;

import java.net.URL;
import java.util.logging.Logger;

public class WSAutoExterno {

    private static final Logger LOGGER = Logger.getLogger(WSAutoExterno.class.getName());

    private final URL wsdlLocation;

    public WSAutoExterno(URL wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public WSAutoExternoSoapPort getWSAutoExternoSoapPort() {
        return parameters -> {
            SDTMensagemAutoExterno mensagem = new SDTMensagemAutoExterno();
            if (parameters.getSdtautoexterno() != null) {
                for (SDTAutoExternoSDTAutoExternoItem auto : parameters.getSdtautoexterno().getSDTAutoExternoSDTAutoExternoItem()) {
                    SDTMensagemAutoExternoSDTMensagemAutoExternoItem item = new SDTMensagemAutoExternoSDTMensagemAutoExternoItem();
                    item.setCodigo((short) 0);
                    item.setDescricao("Processado (operacao " + auto.getLDSOperacao() + ", situacao " + auto.getLDSSituacao() + ")");
                    item.setDescAutoExterno(auto.getLDSNumeroAuto());
                    mensagem.getSDTMensagemAutoExternoSDTMensagemAutoExternoItem().add(item);
                    LOGGER.info(() -> "e-Agata (stand-in) " + wsdlLocation + ": auto " + auto.getLDSNumeroAuto());
                }
            }
            WSAutoExternoExecuteResponse resposta = new WSAutoExternoExecuteResponse();
            resposta.setMensagem(mensagem);
            return resposta;
        };
    }
}
