/* Stand-in for the SOAP client of the SIAT tax system web service (DSF), an outside server that cannot be had: it checks the auto de infracao file and answers as SIAT does, success or refusal. */
package br.com.mivalin.core.integracao.siat;

import java.rmi.RemoteException;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class AppWSProxy {

    private static final Logger LOGGER = Logger.getLogger(AppWSProxy.class.getName());

    /** What identifies the auto in SIAT: without any of them the file is refused. */
    private static final List<String> CAMPOS_OBRIGATORIOS = List.of("tipoArquivo", "inscricaoMunicipal", "numeroAutoInfracao", "numeroProcesso");

    private static final String RESPOSTA_SUCESSO_INCLUSAO = "2";
    private static final String RESPOSTA_SUCESSO_SUSPENSAO = "4";
    private static final String RESPOSTA_RECUSA = "9";

    private final String endpoint;

    public AppWSProxy(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Recebe o XML do auto de infracao (tipoArquivo I, C, S ou R) e devolve o XML de retorno com resposta e mensagem:
     * 2 (inclusao) ou 4 (suspensao) no sucesso, 9 com os campos obrigatorios que faltam.
     */
    public String processaArquivoAutoInfracaoV1(String xmlEnvio) throws RemoteException {
        // The file is checked in-process and the endpoint only reaches the log, so RemoteException
        // is never thrown here; a SOAP proxy calls the service and can throw it.
        String xml = xmlEnvio == null ? "" : xmlEnvio;
        String numeroAuto = valor(xml, "numeroAutoInfracao");
        String faltantes = CAMPOS_OBRIGATORIOS.stream().filter(campo -> valor(xml, campo).isEmpty()).collect(Collectors.joining(", "));
        if (!faltantes.isEmpty()) {
            LOGGER.warning(() -> "SIAT (stand-in) " + endpoint + ": auto " + numeroAuto + " recusado, sem " + faltantes);
            return retorno(RESPOSTA_RECUSA, "Auto de infracao " + numeroAuto + " recusado: campo(s) obrigatorio(s) nao informado(s): " + faltantes);
        }
        String tipo = valor(xml, "tipoArquivo");
        LOGGER.info(() -> "SIAT (stand-in) " + endpoint + ": auto " + numeroAuto + " tipo " + tipo);
        return retorno("S".equals(tipo) ? RESPOSTA_SUCESSO_SUSPENSAO : RESPOSTA_SUCESSO_INCLUSAO, "Auto de infracao " + numeroAuto + " processado");
    }

    /** Conteudo do campo; vazio se ausente, em branco ou "null" (o valor ausente que o XML montado por concatenacao leva). */
    private static String valor(String xml, String campo) {
        Matcher matcher = Pattern.compile("<" + campo + ">\\s*([^<]*?)\\s*</" + campo + ">").matcher(xml);
        String valor = matcher.find() ? matcher.group(1) : "";
        return "null".equals(valor) ? "" : valor;
    }

    private static String retorno(String resposta, String mensagem) {
        return "<retorno><resposta>" + resposta + "</resposta><mensagem>" + mensagem + "</mensagem></retorno>";
    }
}
