/*
 * Query builder bound to MunicipioClienteCorporativoEntity. The private constructor leaves
 * newInstance as the only way to get one, and each call returns a fresh builder.
 */
package br.com.mivalin.corporativo.municipiocliente;

import br.com.jarch.core.jpa.api.ClientJpql;

public class MunicipioClienteCorporativoJpqlBuilder extends ClientJpql<MunicipioClienteCorporativoEntity> {

    private MunicipioClienteCorporativoJpqlBuilder() {
        super(MunicipioClienteCorporativoEntity.class);
    }

    public static MunicipioClienteCorporativoJpqlBuilder newInstance() {
        return new MunicipioClienteCorporativoJpqlBuilder();
    }
}
