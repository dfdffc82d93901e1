/*
 * Sends a DadosEnvioDec to the DEC as a notification. Both entry points require the DEC parameter,
 * and enviaAutomatico also requires the automatic-send parameter. The data is copied into a Dec
 * body and wrapped in a Mensagem with origin DSF_ADMFIS. It is sent synchronously for Teresina and
 * asynchronously otherwise.
 */
package br.com.mivalin.admfis.client.dec;

import br.com.mivalin.admfis.client.parametro.ParametroTipoEnvioDec;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.comunicador.Dec;
import br.com.mivalin.core.comunicador.Mensagem;
import br.com.mivalin.core.type.SistemaDsfType;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;

import javax.json.Json;
import javax.json.JsonObjectBuilder;

public final class EnvioAdmfisDec {

    private EnvioAdmfisDec() {
    }

    public static EnvioAdmfisDec criaInstancia() {
        return new EnvioAdmfisDec();
    }

    public boolean enviaAutomatico(DadosEnvioDec dados) {
        // A disabled parameter returns false instead of throwing, so callers can carry on without
        // a send.
        if (!ParametroTipoEnvioDec.getInstance().getValue().isAutomatico()) {
            LogUtils.warning("DEC - NAO ENVIADO (PARAMETRO AUTOMATICO DESABILITADO)");
            return false;

        }
        return enviaDec(dados);
    }

    public boolean enviaManual(DadosEnvioDec dados) {
        return enviaDec(dados);
    }

    private static boolean enviaDec(DadosEnvioDec dados) {
        if (!ParametroAdmfisUtils.isPossuiDec()) {
            LogUtils.warning("DEC - NAO ENVIADO (PARAMETRO DEC DESABILITADO)");
            return false;
        }
        try {
            Dec dec = geraDadosDec(dados);
            Mensagem mensagem = geraMensagemDec(dec);
            // Only this municipality check decides whether sending waits for completion.
            if (PrefeituraUtils.isTeresina()) {
                mensagem.enviaSincrono();
            } else {
                mensagem.enviaAssincrono();
            }
            LogUtils.warning("DEC - SUCESSO");
            return true;
        } catch (ValidationException e) {
            LogUtils.warning("DEC - ERRO");
            LogUtils.generate(e);
            throw new ValidationException(BundleUtils.messageBundle("message.erroEnvioDocumentoDec"));
        }
    }

    private static Mensagem geraMensagemDec(Dec dec) {
        return Mensagem.criaInstancia()
                .origem(SistemaDsfType.DSF_ADMFIS.name())
                .corpo(dec);
    }

    private static Dec geraDadosDec(DadosEnvioDec dados) {
        Dec dec = Dec.criaInstancia()
                .cpfCnpj(dados.getCpfCnpj())
                .inscricao(dados.getInscricaoMunicipal())
                .remetente(dados.getRemetente())
                .destinatario(dados.getDestinatario())
                .assunto(dados.getAssunto())
                .mensagem(dados.getMensagem())
                .tipoNotificacao();
        // An informacaoAdicional object is always set, and it is an empty JSON object when no
        // extra data was added.
        JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
        // o mapa de informações adicionais só é criado ao adicionar a primeira informação
        if (dados.getInformacoesAdicionais() != null) {
            // Each value is stored as its toString(), so every JSON value is a string and values
            // must be non-null.
            dados.getInformacoesAdicionais().forEach((chave, valor) -> jsonBuilder.add(chave, valor.toString()));
        }
        dec.informacaoAdicional(jsonBuilder.build());
        // Attachments are copied in the collection's iteration order.
        dados.getAnexos().forEach(dec::adicionaAnexo);
        return dec;
    }
}
