/*
 * Sends an auto-infraction record to the tax system's web service and checks the reply. Each
 * public operation passes a one-letter type code to envia. envia builds the XML with
 * GeracaoXmlSiat and calls AppWSProxy at the WSDL URL taken from the parameters. A null or empty
 * reply, or an empty resposta tag, raises a ValidationException. Only after those checks does it
 * record the sent and returned XML through LogEnvioService and then check the success code for
 * that type, so a rejected reply is still logged.
 */
package br.com.mivalin.admfis.client.externo.dsf.siat;

import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.logenvio.EnvioType;
import br.com.mivalin.admfis.client.logenvio.LogEnvioService;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.integracao.siat.AppWSProxy;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.XmlUtils;

import java.rmi.RemoteException;

import javax.enterprise.inject.spi.CDI;

public class LancamentoSiatWebService {

    /**
     * Success code for an inclusion ("I"); any other resposta for that type raises an error.
     */
    private static final String CODIGO_SUCESSO_ENVIO_AUTO_INFRACAO = "2";
    /**
     * Success code for a suspension ("S"). Cancel ("C") and reactivate ("R") replies are not
     * compared against any code.
     */
    private static final String CODIGO_SUCESSO_SUSPENSAO_ENVIO_AUTO_INFRACAO = "4";
    private static final String TAG_RESPOSTA = "resposta";
    private static final String TAG_MENSAGEM = "mensagem";

    public void envio(AndamentoEntity andamento, AndamentoCienciaEntity andamentoCiencia) {
        envia(andamento, andamentoCiencia, "I");
    }

    public void cancela(AndamentoEntity andamento, AndamentoCienciaEntity andamentoCiencia) {
        envia(andamento, andamentoCiencia, "C");
    }

    public void suspende(AndamentoEntity andamento, AndamentoCienciaEntity andamentoCiencia) {
        envia(andamento, andamentoCiencia, "S");
    }

    public void reativa(AndamentoEntity andamento, AndamentoCienciaEntity andamentoCiencia) {
        envia(andamento, andamentoCiencia, "R");
    }

    private void envia(AndamentoEntity andamento, AndamentoCienciaEntity andamentoCiencia, final String tipoEnvio) {
        String xmlEnvio;
        String xmlRetorno = null;

        String wsdl = ParametroAdmfisUtils.getUrlWsdlSistemaTributario();

        try {
            xmlEnvio = new GeracaoXmlSiat(andamento, andamentoCiencia).geraXml(tipoEnvio);
            // A new proxy is built on each call from the current WSDL parameter, so a changed
            // parameter takes effect on the next send.
            xmlRetorno = new AppWSProxy(wsdl).processaArquivoAutoInfracaoV1(xmlEnvio);
        } catch (RemoteException ex) {
            // xmlRetorno is still null when the remote call throws, so only the exception carries
            // detail.
            LogUtils.generate(xmlRetorno);
            LogUtils.generate(ex);
            throw new ValidationException("Erro na integração com o TRIBUTÁRIO: Mensagem Original " + ex.getMessage());
        }
        LogUtils.generate(xmlRetorno);
        validaSeTeveRetornoSiat(xmlRetorno);
        String resposta = XmlUtils.getValue(xmlRetorno, TAG_RESPOSTA);
        validaRespostaSiat(resposta);
        String mensagem = XmlUtils.getValue(xmlRetorno, TAG_MENSAGEM);

        // The logged text joins request and reply with " - ", e.g. "<envio/> - <retorno/>".
        String xmlEnvioSaida = xmlEnvio + " - " + xmlRetorno;
        LogEnvioService logEnvioService = CDI.current().select(LogEnvioService.class).get();
        // The endpoint is logged without its "?wsdl" suffix.
        logEnvioService.gravaLogEnvio(andamento, wsdl.replace("?wsdl", ""), EnvioType.WEB_SERVICE, xmlEnvioSaida);
        // Runs after logging so that rejected replies remain in the send log.
        validaResposta(tipoEnvio, resposta, mensagem);
    }

    private void validaResposta(String tipoEnvio, String resposta, String mensagem) {
        // Example: type "I" with resposta "3" and a blank mensagem raises the bundle message with
        // parameter "#3"; a non-blank mensagem is used as the error text instead.
        if ("I".equals(tipoEnvio) && !CODIGO_SUCESSO_ENVIO_AUTO_INFRACAO.equals(resposta)) {
            String mensagemExcecao = mensagem != null && !mensagem.trim().isEmpty() ? mensagem :
                    BundleUtils.messageBundleParam("message.erroIntegracaoSiat3", "#" + resposta);
            throw new ValidationException(mensagemExcecao);
        } else if ("S".equals(tipoEnvio) && !CODIGO_SUCESSO_SUSPENSAO_ENVIO_AUTO_INFRACAO.equals(resposta)) {
            String mensagemExcecao = mensagem != null && !mensagem.trim().isEmpty() ? mensagem :
                    BundleUtils.messageBundleParam("message.erroIntegracaoSiat3", "#" + resposta);
            throw new ValidationException(mensagemExcecao);
        }
    }

    private void validaSeTeveRetornoSiat(String xmlRetorno) {
        if (xmlRetorno == null || xmlRetorno.isEmpty()) {
            throw new ValidationException(BundleUtils.messageBundle("message.erroIntegracaoSiat1"));
        }
    }

    private void validaRespostaSiat(String respostaSiat) {
        // A resposta made only of whitespace counts as missing, the same as a null one.
        if (respostaSiat == null || respostaSiat.trim().isEmpty()) {
            throw new ValidationException(BundleUtils.messageBundle("message.erroIntegracaoSiat2"));
        }
    }

}
