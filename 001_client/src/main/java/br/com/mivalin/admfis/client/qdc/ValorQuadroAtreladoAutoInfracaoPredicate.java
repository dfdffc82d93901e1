/*
 * Accepts only non-null ValorQuadroEntity values whose isAtreladoAutoInfracao returns true, and is
 * Serializable.
 */
package br.com.mivalin.admfis.client.qdc;

import java.io.Serializable;
import java.util.function.Predicate;

public class ValorQuadroAtreladoAutoInfracaoPredicate implements Predicate<ValorQuadroEntity>, Serializable {

    @Override
    public boolean test(ValorQuadroEntity valor) {
        return valor != null && valor.isAtreladoAutoInfracao();
    }
}
