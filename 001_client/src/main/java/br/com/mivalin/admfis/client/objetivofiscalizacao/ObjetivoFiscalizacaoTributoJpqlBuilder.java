/*
 * Query builder bound to ObjetivoFiscalizacaoTributoEntity. The private constructor leaves
 * newInstance as the only factory, and it returns a new builder on every call.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ObjetivoFiscalizacaoTributoJpqlBuilder extends ClientJpql<ObjetivoFiscalizacaoTributoEntity> {

    private ObjetivoFiscalizacaoTributoJpqlBuilder() {
        super(ObjetivoFiscalizacaoTributoEntity.class);
    }

    public static ObjetivoFiscalizacaoTributoJpqlBuilder newInstance() {
        return new ObjetivoFiscalizacaoTributoJpqlBuilder();
    }
}
