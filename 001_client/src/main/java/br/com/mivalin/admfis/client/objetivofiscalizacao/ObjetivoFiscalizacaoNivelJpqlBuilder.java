/*
 * Query builder bound to ObjetivoFiscalizacaoNivelEntity. Its private constructor leaves
 * newInstance as the only factory, and it returns a new builder per call.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ObjetivoFiscalizacaoNivelJpqlBuilder extends ClientJpql<ObjetivoFiscalizacaoNivelEntity> {

    private ObjetivoFiscalizacaoNivelJpqlBuilder() {
        super(ObjetivoFiscalizacaoNivelEntity.class);
    }

    public static ObjetivoFiscalizacaoNivelJpqlBuilder newInstance() {
        return new ObjetivoFiscalizacaoNivelJpqlBuilder();
    }
}
