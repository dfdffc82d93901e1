/*
 * CDI qualifier for fields and parameters that carries a ProdutividadeAutomaticoType;
 * ProdutividadeAutomaticoQualifier builds instances of it in code.
 */
package br.com.mivalin.admfis.client.qualificador;

import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.inject.Qualifier;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface AdmfisLancamentoProdutividade {

    // @Nonbinding makes resolution ignore this value, so all uses match the same beans;
    // ABERTURA_OS_CHEFIA applies when none is given.
    @Nonbinding ProdutividadeAutomaticoType value() default ProdutividadeAutomaticoType.ABERTURA_OS_CHEFIA;

}
