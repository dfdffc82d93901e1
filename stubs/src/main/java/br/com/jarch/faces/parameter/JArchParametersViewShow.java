/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.parameter;

import br.com.jarch.core.crud.parameter.Parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Na package-info do pacote da tela de parametros: como os parametros do sistema aparecem para serem vistos e
 * alterados, em menus, cada menu em abas, cada aba em grupos de campos (fieldsets); os rotulos sao chaves do bundle.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface JArchParametersViewShow {

    Menu[] menus();

    @Retention(RetentionPolicy.RUNTIME)
    @Target({})
    @interface Menu {

        String labelMenu();

        Tab[] tabs();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({})
    @interface Tab {

        /** Vazio: a aba unica do menu, sem titulo proprio. */
        String labelTab() default "";

        FieldSet[] fieldSets();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({})
    @interface FieldSet {

        /** Vazio: grupo sem titulo. */
        String labelFieldSet() default "";

        @SuppressWarnings("rawtypes")
        Class<? extends Parameter>[] parameters();
    }
}
