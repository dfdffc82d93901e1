/*
 * Checks the inspection-objective service: a full insert, search, change and delete cycle that
 * also checks the objective's level and tax lists, and the refusal of a duplicate code. Entities
 * come from Dados.objetivoFiscalizacao, and the Cadastros helpers descarrega, rele and
 * excluiEConfere run between service calls.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;

import org.junit.jupiter.api.Test;

class ObjetivoFiscalizacaoCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExcluiComNiveisETributos() {
        ObjetivoFiscalizacaoService service = ObjetivoFiscalizacaoService.getInstance();
        // The objective built by Dados carries the code OBJ1; the size checks below expect it to
        // come with one level and one tax.
        ObjetivoFiscalizacaoEntity objetivo = service.insert(Dados.objetivoFiscalizacao("OBJ1"));
        descarrega();

        ObjetivoFiscalizacaoEntity achado = Dados.pesquisaUm(ObjetivoFiscalizacaoSearch.class, service.getRepository(), "codigo", "OBJ1");
        // Checked after the search, so the level and tax lists must be loaded with the found
        // entity.
        assertEquals(1, achado.getListaObjetivoNivel().size());
        assertEquals(1, achado.getListaObjetivoTributo().size());
        achado.setDescricao("Omissão de receita");
        service.change(achado);
        // Reloaded through the inserted entity, so the new description must have been stored by
        // change.
        assertEquals("Omissão de receita", rele(service.getRepository(), objetivo).getDescricao());

        excluiEConfere(service, objetivo);
    }

    @Test
    void recusaCodigoRepetido() {
        // The first insert with code OBJ1 succeeds; a second with the same code must fail with the
        // duplicate message, which names the field by its label.
        ObjetivoFiscalizacaoService.getInstance().insert(Dados.objetivoFiscalizacao("OBJ1"));
        ValidationException erro = assertThrows(ValidationException.class,
                () -> ObjetivoFiscalizacaoService.getInstance().insert(Dados.objetivoFiscalizacao("OBJ1")));
        assertEquals("Já existe registro cadastrado com o mesmo valor para: Código.", erro.getMessage());
    }
}
