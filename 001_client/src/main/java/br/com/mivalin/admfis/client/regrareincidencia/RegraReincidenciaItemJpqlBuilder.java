/*
 * Starts JPQL queries on rule items; the private constructor leaves newInstance as the only way to
 * get a builder.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.jpa.api.ClientJpql;

public class RegraReincidenciaItemJpqlBuilder extends ClientJpql<RegraReincidenciaItemEntity> {

    private RegraReincidenciaItemJpqlBuilder() {
        super(RegraReincidenciaItemEntity.class);
    }

    public static RegraReincidenciaItemJpqlBuilder newInstance() {
        return new RegraReincidenciaItemJpqlBuilder();
    }

}
