/* Stand-in for the SOAP client of the SIAT tax system web service (DSF), an outside server that cannot be had: it accepts the auto de infracao file and answers as SIAT does on success. */
package br.com.mivalin.core.integracao.siat;

import java.rmi.RemoteException;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppWSProxy {

    private static final Logger LOGGER = Logger.getLogger(AppWSProxy.class.getName());

    private static final Pattern TIPO_ARQUIVO = Pattern.compile("<tipoArquivo>\\s*(\\w)\\s*</tipoArquivo>");
    private static final Pattern NUMERO_AUTO = Pattern.compile("<numeroAutoInfracao>\\s*([^<]*?)\\s*</numeroAutoInfracao>");

    private static final String RESPOSTA_SUCESSO_INCLUSAO = "2";
    private static final String RESPOSTA_SUCESSO_SUSPENSAO = "4";

    private final String endpoint;

    public AppWSProxy(String endpoint) {
        this.endpoint = endpoint;
    }

    /** Recebe o XML do auto de infracao (tipoArquivo I, C, S ou R) e devolve o XML de retorno com resposta e mensagem. */
    public String processaArquivoAutoInfracaoV1(String xmlEnvio) throws RemoteException {
        Matcher tipo = TIPO_ARQUIVO.matcher(xmlEnvio == null ? "" : xmlEnvio);
        if (!tipo.find()) {
            throw new RemoteException("Arquivo de auto de infracao sem tipoArquivo");
        }
        Matcher numero = NUMERO_AUTO.matcher(xmlEnvio);
        String numeroAuto = numero.find() ? numero.group(1) : "";
        String resposta = "S".equals(tipo.group(1)) ? RESPOSTA_SUCESSO_SUSPENSAO : RESPOSTA_SUCESSO_INCLUSAO;
        LOGGER.info(() -> "SIAT (stand-in) " + endpoint + ": auto " + numeroAuto + " tipo " + tipo.group(1));
        return "<retorno><resposta>" + resposta + "</resposta>"
                + "<mensagem>Auto de infracao " + numeroAuto + " processado</mensagem></retorno>";
    }
}
