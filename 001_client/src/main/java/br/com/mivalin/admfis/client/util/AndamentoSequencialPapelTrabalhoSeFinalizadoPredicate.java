/*
 * Accepts an andamento whose emission status is FINALIZADO only when PrefeituraUtils.isMaceio() is
 * false, mirroring the predicate with ESufixo in its name.
 */
package br.com.mivalin.admfis.client.util;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.core.util.PrefeituraUtils;

import java.util.function.Predicate;

public class AndamentoSequencialPapelTrabalhoSeFinalizadoPredicate implements Predicate<AndamentoEntity> {
    @Override
    public boolean test(final AndamentoEntity andamento) {
        // When isMaceio() is true, the && short-circuits and the status is never read.
        return !PrefeituraUtils.isMaceio() && andamento.getStatusEmissaoDocumento() == StatusEmissaoDocumentoType.FINALIZADO;
    }
}
