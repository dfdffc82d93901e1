/*
 * Query builder bound to TributoCorporativoEntity. The constructor is private, so newInstance is
 * the only way in, and each call returns a fresh builder.
 */
package br.com.mivalin.corporativo.tributo;

import br.com.jarch.core.jpa.api.ClientJpql;

public class TributoCorporativoJpqlBuilder extends ClientJpql<TributoCorporativoEntity> {

    private TributoCorporativoJpqlBuilder() {
        super(TributoCorporativoEntity.class);
    }

    public static TributoCorporativoJpqlBuilder newInstance() {
        return new TributoCorporativoJpqlBuilder();
    }
}
