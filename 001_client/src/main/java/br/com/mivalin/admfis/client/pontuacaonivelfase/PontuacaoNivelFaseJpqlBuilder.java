package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.jpa.api.ClientJpql;

/**
 * Builds JPQL queries for PontuacaoNivelFaseEntity. The private constructor makes newInstance the
 * only way to get a builder, and each call returns a fresh builder.
 */
public class PontuacaoNivelFaseJpqlBuilder extends ClientJpql<PontuacaoNivelFaseEntity> {

    private PontuacaoNivelFaseJpqlBuilder() {
        super(PontuacaoNivelFaseEntity.class);
    }

    public static PontuacaoNivelFaseJpqlBuilder newInstance() {
        return new PontuacaoNivelFaseJpqlBuilder();
    }
}
