/*
 * Runtime instance of the AdmfisLancamentoProdutividade qualifier holding a chosen
 * ProdutividadeAutomaticoType, for code that builds qualifiers rather than annotating.
 */
package br.com.mivalin.admfis.client.qualificador;

import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Abstract, so it is created as an anonymous subclass, e.g. new
 * ProdutividadeAutomaticoQualifier(type) {}.
 */
public abstract class ProdutividadeAutomaticoQualifier extends AnnotationLiteral<AdmfisLancamentoProdutividade> implements AdmfisLancamentoProdutividade {

    private ProdutividadeAutomaticoType produtividadeAutomatico;

    public ProdutividadeAutomaticoQualifier(ProdutividadeAutomaticoType produtividadeAutomatico){
        this.produtividadeAutomatico = produtividadeAutomatico;
    }

    @Override
    public ProdutividadeAutomaticoType value() {
        return produtividadeAutomatico;
    }
}
