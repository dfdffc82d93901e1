/*
 * Query builder bound to IndiceCorporativoEntity; the private constructor forces creation through
 * newInstance, which returns a fresh builder on each call.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.jpa.api.ClientJpql;

public class IndiceCorporativoJpqlBuilder extends ClientJpql<IndiceCorporativoEntity> {

    private IndiceCorporativoJpqlBuilder() {
        super(IndiceCorporativoEntity.class);
    }

    public static IndiceCorporativoJpqlBuilder newInstance() {
        return new IndiceCorporativoJpqlBuilder();
    }
}
