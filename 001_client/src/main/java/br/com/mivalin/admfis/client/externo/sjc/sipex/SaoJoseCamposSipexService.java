/*
 * Checks service orders against SIPEX before they go ahead. preencheDadosProcesso builds the
 * order's protocol code from a process number and year, then confirms it through
 * SaoJoseCamposSipexRepository. validaProcesso repeats the lookup and also requires a protocol
 * code. Both skip everything during system tests.
 */
package br.com.mivalin.admfis.client.externo.sjc.sipex;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BeanValidationUtils;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

import java.io.Serializable;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class SaoJoseCamposSipexService implements Serializable {


    public static SaoJoseCamposSipexService getInstance() {
        return CDI.current().select(SaoJoseCamposSipexService.class).get();
    }


    /**
     * Fails when SIPEX rejects the process, then fails if the order has no non-blank protocol
     * code. Outside São José dos Campos the lookup always reports valid, so only the code check
     * applies there.
     */
    public void validaProcesso(final OrdemServicoEntity ordemServico) {
        if (UserInformation.getInstance().isExecutionSystemTest()){
            return;
        }

        final SaoJoseCamposSipexBean saoJoseCamposSipexBean = SaoJoseCamposSipexRepository.getInstance().busca(ordemServico);

        if (!saoJoseCamposSipexBean.isValido()){
            throw new ValidationException(BundleUtils.messageBundle("message.processoAnoNaoLocalizadoCnpj"));
        }

        if (ordemServico.getCodigoProtocolo() != null && !ordemServico.getCodigoProtocolo().isBlank()){
            return;
        }

        throw new ValidationException(BeanValidationUtils.messageBundleParam("message.required", new String[]{"label.protocolo"}));
    }


    /**
     * Returns quietly unless the city is São José dos Campos, no system test is running, and both
     * the process number and the year are non-null and non-zero.
     */
    public void preencheDadosProcesso(final OrdemServicoEntity ordemServico, Long codigoProcesso, Integer anoProcesso) {

        if (!PrefeituraUtils.isSaoJoseCampos()){
            return;
        }

        if (UserInformation.getInstance().isExecutionSystemTest()){
            return;
        }

        if (NumberUtils.isNullOrZero(codigoProcesso)) {
            return;
        }

        if (NumberUtils.isNullOrZero(anoProcesso)){
            return;
        }

        // The target length is the count of digits in the configured protocol mask.
        int tamanhoProtocolo = NumberUtils.onlyNumber(ParametroAdmfisUtils.getMascaraProtocolo()).length();
        // Example: process 123 and a four-digit year Y give "123Y", padded on the left with zeros
        // to the mask length. The last four characters are then split off after a slash, so a
        // 10-digit mask yields "000123/Y".
        String codigoProtocolo = NumberUtils.formatZeroLeft(Long.valueOf("" + codigoProcesso + anoProcesso), tamanhoProtocolo);
        codigoProtocolo = codigoProtocolo.substring(0,codigoProtocolo.length() - 4) + "/" + codigoProtocolo.substring(codigoProtocolo.length() - 4);
        // The code is stored on the order before the SIPEX lookup and stays set even if the lookup
        // then throws.
        ordemServico.setCodigoProtocolo(codigoProtocolo);

        final SaoJoseCamposSipexBean saoJoseCamposSipexBean = SaoJoseCamposSipexRepository.getInstance().busca(ordemServico);

        if (!saoJoseCamposSipexBean.isValido()){
            throw new ValidationException();
        }

    }
}
