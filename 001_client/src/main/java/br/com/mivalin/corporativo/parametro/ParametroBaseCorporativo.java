package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.crud.parameter.Parameter;

/**
 * Classe base para os parâmetros do módulo corporativo (comuns aos sistemas da suíte)
 */
public abstract class ParametroBaseCorporativo<T> extends Parameter<T, ParametroAplicacaoService> {

    private static final long serialVersionUID = 1L;

    public static final String SISTEMA_CORPORATIVO = "DSF_CORPORATIVO";

    @Override
    public String system() {
        return SISTEMA_CORPORATIVO;
    }
}
