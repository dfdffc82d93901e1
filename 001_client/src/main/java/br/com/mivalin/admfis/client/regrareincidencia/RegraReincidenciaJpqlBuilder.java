/*
 * Starts JPQL queries on recidivism rules; newInstance is the only way to build one.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.jpa.api.ClientJpql;

public class RegraReincidenciaJpqlBuilder extends ClientJpql<RegraReincidenciaEntity> {

    private RegraReincidenciaJpqlBuilder() {
        super(RegraReincidenciaEntity.class);
    }

    public static RegraReincidenciaJpqlBuilder newInstance() {
        return new RegraReincidenciaJpqlBuilder();
    }

}
