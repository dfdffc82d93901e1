/*
 * Produces the AdmfisAuditorLogado auditor for the current user. It returns null when no user is
 * logged in, when no auditor links that user's id, or when the lookup throws, in which case the
 * exception is logged. Injection points must therefore handle null.
 */
package br.com.mivalin.admfis.client.auditor;

import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import javax.enterprise.inject.Produces;

public class AuditorProduces {

    @Produces
    @AdmfisAuditorLogado
    public AuditorEntity getAuditorLogado(UserInformation userInformation) {

        try {
            if (userInformation.isNotExists()) {
                return null;
            }

            return AuditorRepository.getInstance().searchAllBy("usuario.id", userInformation.get().getId())
                    .stream().findFirst().orElse(null);
        } catch (RuntimeException ex) {
            LogUtils.generate(ex);
        }

        return null;
    }
}
