/*
 * Checks that the two sequencial predicates split by municipality once the database and tenant are
 * installed. Each predicate accepts only a finished andamento and only under its own
 * municipality's tenant.
 */
package br.com.mivalin.admfis.client.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.teste.TestBanco;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;

import org.junit.jupiter.api.Test;

/** Andamento finalizado: sequencial do papel de trabalho com sufixo em Maceió, sem sufixo nos demais municípios. */
class AndamentoSequencialPredicateTest {

    /**
     * JUnit creates a fresh test object for each method, so each test gets new instances.
     */
    private final AndamentoSequencialPapelTrabalhoSeFinalizadoPredicate semSufixo = new AndamentoSequencialPapelTrabalhoSeFinalizadoPredicate();
    private final AndamentoSequencialPapelTrabalhoESufixoSeFinalizadoPredicate comSufixo = new AndamentoSequencialPapelTrabalhoESufixoSeFinalizadoPredicate();

    private static AndamentoEntity andamento(StatusEmissaoDocumentoType status) {
        AndamentoEntity andamento = new AndamentoEntity();
        andamento.setStatusEmissaoDocumento(status);
        return andamento;
    }

    @Test
    void foraDeMaceioSemSufixoSeFinalizado() {
        // Installing the database and tenant first is required, since the predicates' answer
        // depends on the current tenant; Belém is tenant 4.
        TestBanco.instala(TestBanco.BELEM);
        assertTrue(semSufixo.test(andamento(StatusEmissaoDocumentoType.FINALIZADO)));
        assertFalse(semSufixo.test(andamento(StatusEmissaoDocumentoType.SALVO)));
        assertFalse(comSufixo.test(andamento(StatusEmissaoDocumentoType.FINALIZADO)));
    }

    @Test
    void emMaceioComSufixoSeFinalizado() {
        TestBanco.instala(TestBanco.MACEIO);
        assertTrue(comSufixo.test(andamento(StatusEmissaoDocumentoType.FINALIZADO)));
        assertFalse(comSufixo.test(andamento(StatusEmissaoDocumentoType.SALVO)));
        // A finished andamento is still refused by the predicate that belongs to the other
        // municipality.
        assertFalse(semSufixo.test(andamento(StatusEmissaoDocumentoType.FINALIZADO)));
    }
}
