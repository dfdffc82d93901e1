/*
 * Query builder bound to ObjetivoFiscalizacaoEntity. The constructor is private, so newInstance is
 * the only way to get one, and it returns a new builder on each call.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ObjetivoFiscalizacaoJpqlBuilder extends ClientJpql<ObjetivoFiscalizacaoEntity> {

    private ObjetivoFiscalizacaoJpqlBuilder() {
        super(ObjetivoFiscalizacaoEntity.class);
    }

    public static ObjetivoFiscalizacaoJpqlBuilder newInstance() {
        return new ObjetivoFiscalizacaoJpqlBuilder();
    }
}
