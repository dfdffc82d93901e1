/*
 * Provides a JPQL query builder for activity rates. newInstance is the only way to get one, and it
 * returns a new builder on each call.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AtividadeAliquotaCorporativoJpqlBuilder extends ClientJpql<AtividadeAliquotaCorporativoEntity> {

    private AtividadeAliquotaCorporativoJpqlBuilder() {
        super(AtividadeAliquotaCorporativoEntity.class);
    }

    public static AtividadeAliquotaCorporativoJpqlBuilder newInstance() {
        return new AtividadeAliquotaCorporativoJpqlBuilder();
    }
}
