/*
 * Through IAutoIncrementStart, reports a start value of 900000 when PrefeituraUtils.isTeresina()
 * is true, and 1 otherwise.
 */
package br.com.mivalin.admfis.client.util;

import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.annotation.IAutoIncrementStart;

public class SequencialStart implements IAutoIncrementStart {

    @Override
    public long start() {
        if(PrefeituraUtils.isTeresina()){
            return 900000;
        }
        return 1;
    }
}
