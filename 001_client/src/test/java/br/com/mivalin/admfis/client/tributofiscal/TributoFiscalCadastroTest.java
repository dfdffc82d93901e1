/*
 * Exercises the tributo fiscal service end to end on fixtures from Dados. It covers insert, search
 * by code, change, and exclusion together with the child rows. It also checks that a tribute set
 * without Movimento Econômico is refused.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static br.com.mivalin.admfis.client.tributofiscal.TributoUsoType.MOVIMENTO_ECONOMICO;
import static br.com.mivalin.admfis.client.tributofiscal.TributoUsoType.MULTA_PENAL;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.core.admfis.AcaoFiscalType;

import org.junit.jupiter.api.Test;

class TributoFiscalCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExcluiComTributosEObrigacoes() {
        TributoFiscalService service = TributoFiscalService.getInstance();
        TributoFiscalEntity tributo = service.insert(Dados.tributoFiscal("101", AcaoFiscalType.AUDITORIA_FISCAL, MOVIMENTO_ECONOMICO, MULTA_PENAL));
        descarrega();

        // Code 101 must match exactly one row; the two child tributes come from the two usos
        // passed to Dados.tributoFiscal, and the single obrigação comes from the one it adds on
        // every call.
        TributoFiscalEntity achado = Dados.pesquisaUm(TributoFiscalSearch.class, service.getRepository(), "codigo", "101");
        assertEquals(2, achado.getListaTributoFiscalTributo().size());
        assertEquals(1, TributoFiscalObrigacaoAcessoriaRepository.getInstance().searchAllBy("tributoFiscal", achado).size());

        achado.setDescricao("ISS próprio");
        service.change(achado);
        assertEquals("ISS próprio", rele(service.getRepository(), tributo).getDescricao());

        excluiEConfere(service, tributo);
        // Exclusion must also remove the join rows to corporate tributes, leaving none in the
        // table.
        assertEquals(0, TributoFiscalTributoRepository.getInstance().count());
    }

    @Test
    void recusaSemTributoDeMovimentoEconomico() {
        // Built unsaved with only MULTA_PENAL, so insert must reject it with that exact message.
        TributoFiscalEntity tributo = Dados.tributoFiscal("102", AcaoFiscalType.AUDITORIA_FISCAL, MULTA_PENAL);
        ValidationException erro = assertThrows(ValidationException.class, () -> TributoFiscalService.getInstance().insert(tributo));
        assertEquals("É obrigatório informar um tributo de uso Movimento Econômico.", erro.getMessage());
    }
}
