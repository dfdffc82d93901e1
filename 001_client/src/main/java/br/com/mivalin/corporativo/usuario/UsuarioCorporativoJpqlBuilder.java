/*
 * Query builder bound to UsuarioCorporativoEntity. The constructor is private, so newInstance is
 * the only way in, and each call returns a fresh builder.
 */
package br.com.mivalin.corporativo.usuario;

import br.com.jarch.core.jpa.api.ClientJpql;

public class UsuarioCorporativoJpqlBuilder extends ClientJpql<UsuarioCorporativoEntity> {

    private UsuarioCorporativoJpqlBuilder() {
        super(UsuarioCorporativoEntity.class);
    }

    public static UsuarioCorporativoJpqlBuilder newInstance() {
        return new UsuarioCorporativoJpqlBuilder();
    }
}
