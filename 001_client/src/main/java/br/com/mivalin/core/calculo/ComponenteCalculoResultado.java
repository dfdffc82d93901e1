package br.com.mivalin.core.calculo;

import java.util.Optional;

/** Resultado do componente de cálculo: os valores, quando o débito pôde ser calculado. */
public class ComponenteCalculoResultado {

    private final Object valores;

    ComponenteCalculoResultado(Object valores) {
        this.valores = valores;
    }

    /**
     * Empty only when the base or due date was missing.
     */
    public Optional<Object> getValores() {
        return Optional.ofNullable(valores);
    }
}
