/*
 * Checks the inspection-team registry: insert with one member auditor, search, change and delete;
 * the conditions the description search field offers; and refusal of a repeated code. Every team
 * comes from equipe(), which links a manager and one member whose login is derived from the
 * manager's.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.core.type.ConditionSearchType;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EquipeFiscalizacaoCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExcluiComAuditores() {
        EquipeFiscalizacaoService service = EquipeFiscalizacaoService.getInstance();
        EquipeFiscalizacaoEntity equipe = service.insert(equipe("gestor1"));
        descarrega();

        EquipeFiscalizacaoEntity achado = Dados.pesquisaUm(EquipeFiscalizacaoSearch.class, service.getRepository(), "codigo", "EQ1");
        assertEquals(1, achado.getListaEquipeFiscalizacaoAuditor().size());
        achado.setDescricao("Equipe do centro");
        service.change(achado);
        assertEquals("Equipe do centro", rele(service.getRepository(), equipe).getDescricao());

        excluiEConfere(service, equipe);
    }

    /** A descrição declara a condição igual, visível: parte do texto só acha com "contém" escolhido. */
    @Test
    void pesquisaPelaCondicaoEscolhida() {
        EquipeFiscalizacaoService service = EquipeFiscalizacaoService.getInstance();
        service.insert(equipe("gestor1"));
        EquipeFiscalizacaoSearch search = bean(EquipeFiscalizacaoSearch.class);
        // orElseThrow fails the test at once if the search bean has no descricao field. value sets
        // the text to search and returns the same field, so it can be chained.
        FieldSearch descricao = search.getFieldSearch("descricao").orElseThrow().value("centro");
        assertTrue(descricao.isVisibleCondition());
        assertEquals(List.of(ConditionSearchType.EQUAL, ConditionSearchType.CONTAINS), descricao.getConditions());
        // Before any condition is chosen, the text centro does not match the stored Equipe centro,
        // so nothing is found.
        assertTrue(service.getRepository().searchAllBy(search, EquipeFiscalizacaoEntity.class).isEmpty());

        descricao.setCondition(ConditionSearchType.CONTAINS);
        // Switching this same FieldSearch object to CONTAINS changes the query built from the
        // search bean, and the one team now matches.
        assertEquals(1, service.getRepository().searchAllBy(search, EquipeFiscalizacaoEntity.class).size());
    }

    @Test
    void recusaCodigoRepetido() {
        EquipeFiscalizacaoService.getInstance().insert(equipe("gestor1"));
        EquipeFiscalizacaoEntity outra = equipe("gestor2");
        outra.setDescricao("Outra equipe");
        // The manager, the member and the description all differ; only the code EQ1 repeats, and
        // that alone is enough for the refusal.
        ValidationException erro = assertThrows(ValidationException.class, () -> EquipeFiscalizacaoService.getInstance().insert(outra));
        assertEquals("Já existe registro cadastrado com o mesmo valor para: Código.", erro.getMessage());
    }

    private static EquipeFiscalizacaoEntity equipe(String gestor) {
        EquipeFiscalizacaoEntity equipe = new EquipeFiscalizacaoEntity();
        equipe.setCodigo("EQ1");
        equipe.setDescricao("Equipe centro");
        equipe.setGestor(Dados.auditor(gestor));
        EquipeFiscalizacaoAuditorEntity auditor = new EquipeFiscalizacaoAuditorEntity();
        auditor.setEquipeFiscalizacao(equipe);
        // The member login is fiscal- plus the manager's login, so teams with different managers
        // also get different member logins.
        auditor.setAuditor(Dados.auditor("fiscal-" + gestor));
        // Set.of is unmodifiable, so the member set is copied into a HashSet.
        equipe.setListaEquipeFiscalizacaoAuditor(new HashSet<>(Set.of(auditor)));
        return equipe;
    }
}
