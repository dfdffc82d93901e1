/*
 * Fluent JPQL builder bound to AtividadeCorporativoEntity; the constructor is private, so callers
 * get a fresh instance through newInstance.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AtividadeCorporativoJpqlBuilder extends ClientJpql<AtividadeCorporativoEntity> {

    private AtividadeCorporativoJpqlBuilder() {
        super(AtividadeCorporativoEntity.class);
    }

    public static AtividadeCorporativoJpqlBuilder newInstance() {
        return new AtividadeCorporativoJpqlBuilder();
    }
}
