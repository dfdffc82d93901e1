/*
 * Query builder bound to SuspensaoCienciaEntity; the private constructor means instances come only
 * from newInstance, one new builder per call.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class SuspensaoCienciaJpqlBuilder extends ClientJpql<SuspensaoCienciaEntity> {

    private SuspensaoCienciaJpqlBuilder() {
        super(SuspensaoCienciaEntity.class);
    }

    public static SuspensaoCienciaJpqlBuilder newInstance() {
        return new SuspensaoCienciaJpqlBuilder();
    }

}
