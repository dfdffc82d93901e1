/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: the port checks each auto and answers code 0 (processed) or 1 (refused, with the fields that are missing). */
package br.com.mivalin.core.integracao.agata;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class WSAutoExterno {

    private static final Logger LOGGER = Logger.getLogger(WSAutoExterno.class.getName());

    private static final short CODIGO_PROCESSADO = 0;
    private static final short CODIGO_RECUSADO = 1;

    private final URL wsdlLocation;

    public WSAutoExterno(URL wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public WSAutoExternoSoapPort getWSAutoExternoSoapPort() {
        // The port answers in-process and the WSDL URL only reaches the log, while a generated
        // SOAP port sends each request to the remote service.
        return parameters -> {
            SDTMensagemAutoExterno mensagem = new SDTMensagemAutoExterno();
            if (parameters.getSdtautoexterno() != null) {
                for (SDTAutoExternoSDTAutoExternoItem auto : parameters.getSdtautoexterno().getSDTAutoExternoSDTAutoExternoItem()) {
                    List<String> faltantes = camposFaltantes(auto);
                    SDTMensagemAutoExternoSDTMensagemAutoExternoItem item = new SDTMensagemAutoExternoSDTMensagemAutoExternoItem();
                    item.setCodigo(faltantes.isEmpty() ? CODIGO_PROCESSADO : CODIGO_RECUSADO);
                    item.setDescricao(faltantes.isEmpty()
                            ? "Processado (operacao " + auto.getLDSOperacao() + ", situacao " + auto.getLDSSituacao() + ")"
                            : "Campo(s) obrigatorio(s) nao informado(s): " + String.join(", ", faltantes));
                    item.setDescAutoExterno(auto.getLDSNumeroAuto());
                    mensagem.getSDTMensagemAutoExternoSDTMensagemAutoExternoItem().add(item);
                    LOGGER.info(() -> "e-Agata (stand-in) " + wsdlLocation + ": auto " + auto.getLDSNumeroAuto() + " - " + item.getDescricao());
                }
            }
            WSAutoExternoExecuteResponse resposta = new WSAutoExternoExecuteResponse();
            resposta.setMensagem(mensagem);
            return resposta;
        };
    }

    /** What identifies the auto and its debit in e-Agata: number, process, taxpayer (CTE/CMC) and type of debit. */
    private static List<String> camposFaltantes(SDTAutoExternoSDTAutoExternoItem auto) {
        List<String> faltantes = new ArrayList<>();
        if (auto.getLDSNumeroAuto() == null || auto.getLDSNumeroAuto().isBlank()) {
            faltantes.add("LDSNumeroAuto");
        }
        if (auto.getLDSNumeroProcesso() == 0) {
            faltantes.add("LDSNumeroProcesso");
        }
        if (auto.getLDSCtecmc() == 0) {
            faltantes.add("LDSCtecmc");
        }
        if (auto.getLDSTipo() == 0) {
            faltantes.add("LDSTipo");
        }
        return faltantes;
    }
}
