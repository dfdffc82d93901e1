/*
 * Fluent JPQL builder bound to DesifCorporativoEntity; newInstance is the only way to create one,
 * because the constructor is private.
 */
package br.com.mivalin.corporativo.desif;

import br.com.jarch.core.jpa.api.ClientJpql;

public class DesifCorporativoJpqlBuilder extends ClientJpql<DesifCorporativoEntity> {

    private DesifCorporativoJpqlBuilder() {
        super(DesifCorporativoEntity.class);
    }

    public static DesifCorporativoJpqlBuilder newInstance() {
        return new DesifCorporativoJpqlBuilder();
    }
}
