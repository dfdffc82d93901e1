/*
 * Returns the ParametroQuadroIssRetidoUtilizaListaServico parameter's value, read on every call to
 * get and never stored.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.parametro.ParametroQuadroIssRetidoUtilizaListaServico;

import java.util.function.Supplier;

public class ListaServicoRetidoSupplier implements Supplier<Boolean> {

    @Override
    public Boolean get() {
        return ParametroQuadroIssRetidoUtilizaListaServico.getInstance().getValue();
    }
}
