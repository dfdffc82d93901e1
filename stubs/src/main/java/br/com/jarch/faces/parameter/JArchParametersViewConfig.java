/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.parameter;

import br.com.jarch.core.crud.parameter.Parameter;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Na package-info do pacote da tela de parametros: ajustes do campo de alguns parametros da
 * {@link JArchParametersViewShow}: o tamanho do campo e, para parametros cujo valor e uma entidade, o controlador
 * do dialogo de pesquisa (lookup) que a escolhe.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface JArchParametersViewConfig {

    ViewConfig[] viewsConfig();

    @Retention(RetentionPolicy.RUNTIME)
    @Target({})
    @interface ViewConfig {

        @SuppressWarnings("rawtypes")
        Class<? extends Parameter> parameter();

        /** Tamanho do campo em caracteres; 0: o padrao do tipo do parametro. */
        int size() default 0;

        /** Controlador do dialogo de pesquisa da entidade; a propria BaseFilterSelectController: nenhum. */
        @SuppressWarnings("rawtypes")
        Class<? extends BaseFilterSelectController> filterSelection() default BaseFilterSelectController.class;
    }
}
