/*
 * Typed JPQL query builder for SujeitoPassivoEntity. Because the constructor is private, instances
 * come only from newInstance, which creates a fresh builder for each query.
 */
package br.com.mivalin.admfis.client.sujeitopassivo;

import br.com.jarch.core.jpa.api.ClientJpql;

public class SujeitoPassivoJpqlBuilder extends ClientJpql<SujeitoPassivoEntity> {

    private SujeitoPassivoJpqlBuilder() {
        super(SujeitoPassivoEntity.class);
    }

    public static SujeitoPassivoJpqlBuilder newInstance() {
        return new SujeitoPassivoJpqlBuilder();
    }
}
