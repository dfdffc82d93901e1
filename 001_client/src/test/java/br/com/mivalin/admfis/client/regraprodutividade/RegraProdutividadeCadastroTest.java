/*
 * Runs a productivity rule through the service's insert, search, change and delete, and checks
 * that the service refuses an activity percentage that is null or zero. Each test works inside the
 * transaction that Cadastros opens and rolls back, so records from one test never reach the next.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class RegraProdutividadeCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExcluiComItens() {
        RegraProdutividadeService service = RegraProdutividadeService.getInstance();
        RegraProdutividadeEntity regra = service.insert(Dados.regraProdutividade("Pontuação por atividades"));
        // The flush and clear make the search below read from the database rather than return the
        // cached instance, so the item list is checked as it was stored.
        descarrega();

        RegraProdutividadeEntity achado = Dados.pesquisaUm(RegraProdutividadeSearch.class, service.getRepository(), "descricao", "Pontuação por atividades");
        assertFalse(achado.getListaRegraProdutividadeItem().isEmpty());
        achado.setPontuacaoMaxima(BigDecimal.valueOf(150));
        service.change(achado);
        // compareTo ignores scale, so 150 and 150.00 count as equal here, where BigDecimal.equals
        // would not; rele flushes the change and rereads the rule by id.
        assertEquals(0, BigDecimal.valueOf(150).compareTo(rele(service.getRepository(), regra).getPontuacaoMaxima()));

        // Deletes a freshly found copy of the rule, then asserts that a lookup by the same id
        // returns null.
        excluiEConfere(service, regra);
    }

    @Test
    void recusaAtividadesSemPercentual() {
        RegraProdutividadeEntity regra = Dados.regraProdutividade("Pontuação por atividades");
        regra.setPercentualAtividade(null);
        ValidationException erro = assertThrows(ValidationException.class, () -> RegraProdutividadeService.getInstance().insert(regra));
        assertEquals("O percentual da atividade não foi preenchido.", erro.getMessage());
    }

    @Test
    void recusaAtividadesComPercentualZeroComCasasDecimais() {
        RegraProdutividadeEntity regra = Dados.regraProdutividade("Pontuação por atividades");
        // A zero with scale 2 is not equal to BigDecimal.ZERO under equals, so this case makes
        // sure the "not filled" check also catches it.
        regra.setPercentualAtividade(new BigDecimal("0.00"));
        ValidationException erro = assertThrows(ValidationException.class, () -> RegraProdutividadeService.getInstance().insert(regra));
        assertEquals("O percentual da atividade não foi preenchido.", erro.getMessage());
    }
}
