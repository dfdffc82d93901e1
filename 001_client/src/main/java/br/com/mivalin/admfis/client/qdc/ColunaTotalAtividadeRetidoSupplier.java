/*
 * Supplies false when PrefeituraUtils.isMaceio() holds, and true in every other case.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.core.util.PrefeituraUtils;

import java.util.function.Supplier;

public class ColunaTotalAtividadeRetidoSupplier implements Supplier<Boolean> {

    @Override
    public Boolean get() {
        return !PrefeituraUtils.isMaceio();
    }
}
