/*
 * Stores a recidivism rule with its items through the service, finds it again by description,
 * changes its fine and deletes it. It also checks that item quantities with a gap are refused with
 * a specific message. Rules are built unsaved by the helper at the end, and only the referenced
 * obligation device is written directly.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.MultaReincidenciaType;
import br.com.mivalin.admfis.client.type.UnidadeMultaReincidenciaType;

import java.math.BigDecimal;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class RegraReincidenciaCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExcluiComItens() {
        RegraReincidenciaService service = RegraReincidenciaService.getInstance();
        // Quantities 1 and 2 form a sequence with no gap, so the insert must pass validation.
        RegraReincidenciaEntity regra = service.insert(regra(1, 2));
        descarrega();

        RegraReincidenciaEntity achado = Dados.pesquisaUm(RegraReincidenciaSearch.class, service.getRepository(), "descricao", "Reincidência em emissão");
        // Two items come back after the flush and clear, which shows that both were stored with
        // the rule.
        assertEquals(2, achado.getListaRegraReincidenciaItem().size());
        achado.setValorMulta(BigDecimal.valueOf(15));
        service.change(achado);
        assertEquals(0, BigDecimal.valueOf(15).compareTo(rele(service.getRepository(), regra).getValorMulta()));

        excluiEConfere(service, regra);
    }

    @Test
    void recusaItensComLacuna() {
        // Quantities 1 and 3 leave out 2, so the two items do not run from 1 to 2 and the insert
        // must fail.
        RegraReincidenciaEntity regra = regra(1, 3);
        ValidationException erro = assertThrows(ValidationException.class, () -> RegraReincidenciaService.getInstance().insert(regra));
        assertEquals("Os itens da regra de reincidência contêm lacunas: as quantidades devem ser sequenciais, de 1 até a quantidade de itens.",
                erro.getMessage());
    }

    /**
     * Builds an unsaved rule with one item per quantity given, each with the same fine; with no
     * arguments the rule gets an empty item set.
     */
    private static RegraReincidenciaEntity regra(int... quantidades) {
        RegraReincidenciaEntity regra = new RegraReincidenciaEntity();
        regra.setDescricao("Reincidência em emissão");
        // The device is written and flushed before the rule refers to it, so it already exists
        // when the service inserts the rule.
        regra.setDispositivoObrigacao(grava(Dados.dispositivoObrigacao("DO1", "Falta de emissão")));
        regra.setTipoMulta(MultaReincidenciaType.MULTA);
        regra.setUnidadeMulta(UnidadeMultaReincidenciaType.PERCENTUAL);
        regra.setValorMulta(BigDecimal.TEN);
        regra.setListaRegraReincidenciaItem(new HashSet<>());
        for (int quantidade : quantidades) {
            RegraReincidenciaItemEntity item = new RegraReincidenciaItemEntity();
            // Each item points back to its rule as well as sitting in the rule's set, so both
            // sides of the relation are filled.
            item.setRegraReincidencia(regra);
            item.setQuantidade(quantidade);
            item.setTipoMulta(MultaReincidenciaType.DOBRO_MULTA);
            item.setUnidadeMulta(UnidadeMultaReincidenciaType.PERCENTUAL);
            item.setValorMulta(BigDecimal.valueOf(20));
            regra.getListaRegraReincidenciaItem().add(item);
        }
        return regra;
    }
}
