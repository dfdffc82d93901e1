/*
 * Entry point for fluent JPQL queries over EconomicoAtividadeCorporativoEntity. The constructor is
 * private, so callers get a new builder from newInstance for each query.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class EconomicoAtividadeCorporativoJpqlBuilder extends ClientJpql<EconomicoAtividadeCorporativoEntity> {

    private EconomicoAtividadeCorporativoJpqlBuilder() {
        super(EconomicoAtividadeCorporativoEntity.class);
    }

    public static EconomicoAtividadeCorporativoJpqlBuilder newInstance() {
        return new EconomicoAtividadeCorporativoJpqlBuilder();
    }
}
