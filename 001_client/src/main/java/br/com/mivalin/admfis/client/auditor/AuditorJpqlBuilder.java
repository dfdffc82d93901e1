/*
 * Builds JPQL queries over AuditorEntity; the private constructor forces use of newInstance, bound
 * to that entity.
 */
package br.com.mivalin.admfis.client.auditor;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AuditorJpqlBuilder extends ClientJpql<AuditorEntity> {

    private AuditorJpqlBuilder() {
        super(AuditorEntity.class);
    }

    public static AuditorJpqlBuilder newInstance() {
        return new AuditorJpqlBuilder();
    }
}
