/*
 * Returns the flag from ParametroAdmfisUtils.isQuadroIssProprioUtilizaListaServico, read on every
 * call to get and never stored.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;

import java.util.function.Supplier;

public class ListaServicoProprioSupplier implements Supplier<Boolean> {

    @Override
    public Boolean get() {
        return ParametroAdmfisUtils.isQuadroIssProprioUtilizaListaServico();
    }
}
