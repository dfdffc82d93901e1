/*
 * Checks the score-by-level-and-phase registry through its service: insert, then search by
 * description, change the points, reload and compare, and finally delete. A second test inserts
 * two entries and expects the second to be rejected. The helper pontuacao always sets the same
 * weight (UM), phase (APURACAO) and points (5), so two entries built with it differ only in their
 * description.
 */
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class PontuacaoNivelFaseCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExclui() {
        PontuacaoNivelFaseService service = bean(PontuacaoNivelFaseService.class);
        PontuacaoNivelFaseEntity pontuacao = service.insert(pontuacao("Nível 1"));
        descarrega();

        PontuacaoNivelFaseEntity achado = Dados.pesquisaUm(PontuacaoNivelFaseSearch.class, service.getRepository(), "descricao", "Nível 1");
        achado.setPontos(BigDecimal.valueOf(7));
        service.change(achado);
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so 7
        // and 7.00 would not be equal under equals.
        assertEquals(0, BigDecimal.valueOf(7).compareTo(rele(service.getRepository(), pontuacao).getPontos()));

        // excluiEConfere receives the originally inserted entity, not the changed copy found by
        // the search.
        excluiEConfere(service, pontuacao);
    }

    @Test
    void recusaMesmoPesoNaMesmaFase() {
        bean(PontuacaoNivelFaseService.class).insert(pontuacao("Nível 1"));
        ValidationException erro = assertThrows(ValidationException.class,
                () -> bean(PontuacaoNivelFaseService.class).insert(pontuacao("Outro nível")));
        // Only the message prefix is checked; the field list that follows it is not asserted.
        assertTrue(erro.getMessage().startsWith("Já existe registro cadastrado com o mesmo valor para: "), erro.getMessage());
    }

    private static PontuacaoNivelFaseEntity pontuacao(String descricao) {
        PontuacaoNivelFaseEntity pontuacao = new PontuacaoNivelFaseEntity();
        pontuacao.setDescricao(descricao);
        pontuacao.setPeso(PesoType.UM);
        pontuacao.setFase(FaseType.APURACAO);
        pontuacao.setPontos(BigDecimal.valueOf(5));
        return pontuacao;
    }
}
