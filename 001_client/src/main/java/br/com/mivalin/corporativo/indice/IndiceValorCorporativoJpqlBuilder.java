/*
 * Query builder bound to IndiceValorCorporativoEntity; only newInstance creates one, and it
 * returns a new builder on every call.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.jpa.api.ClientJpql;

public class IndiceValorCorporativoJpqlBuilder extends ClientJpql<IndiceValorCorporativoEntity> {

    private IndiceValorCorporativoJpqlBuilder() {
        super(IndiceValorCorporativoEntity.class);
    }

    public static IndiceValorCorporativoJpqlBuilder newInstance() {
        return new IndiceValorCorporativoJpqlBuilder();
    }
}
