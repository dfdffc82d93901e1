/*
 * Exposes a collection of ProcedimentoType values and an isProcedimentoAuditoriaFiscal flag.
 */
package br.com.mivalin.admfis.client.util;

import br.com.mivalin.core.admfis.ProcedimentoType;

import java.util.Collection;

public interface IPrazoCalculavel {

    Collection<ProcedimentoType> getTipoProcedimentos();

    boolean isProcedimentoAuditoriaFiscal();

}
