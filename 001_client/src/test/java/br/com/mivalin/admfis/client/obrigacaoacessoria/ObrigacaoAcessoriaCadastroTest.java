/*
 * Drives the accessory-obligation service through a full cadastro cycle on the test persistence
 * inherited from Cadastros. The cycle inserts, finds by code, changes the description, reads it
 * back and deletes. It also checks that a second record reusing an existing description is
 * refused.
 */
package br.com.mivalin.admfis.client.obrigacaoacessoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;

import org.junit.jupiter.api.Test;

class ObrigacaoAcessoriaCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExclui() {
        ObrigacaoAcessoriaService service = ObrigacaoAcessoriaService.getInstance();
        ObrigacaoAcessoriaEntity obrigacao = service.insert(Dados.obrigacaoAcessoria("OA1"));
        // Runs between the insert and the search, so the search by codigo "OA1" has to find the
        // record the service stored.
        descarrega();

        ObrigacaoAcessoriaEntity achado = Dados.pesquisaUm(ObrigacaoAcessoriaSearch.class, service.getRepository(), "codigo", "OA1");
        achado.setDescricao("Declaração mensal de serviços");
        service.change(achado);
        // Reloads from the original instance through rele, so the assertion sees the stored change
        // and not only the edited object.
        assertEquals("Declaração mensal de serviços", rele(service.getRepository(), obrigacao).getDescricao());

        excluiEConfere(service, obrigacao);
    }

    @Test
    void recusaDescricaoRepetida() {
        ObrigacaoAcessoriaService.getInstance().insert(Dados.obrigacaoAcessoria("OA1"));
        ObrigacaoAcessoriaEntity outra = Dados.obrigacaoAcessoria("OA2");
        // OA2 has a different code but takes the description the OA1 fixture is expected to have,
        // so the expected message names only Descrição as the clash.
        outra.setDescricao("Obrigação OA1");
        ValidationException erro = assertThrows(ValidationException.class, () -> ObrigacaoAcessoriaService.getInstance().insert(outra));
        assertEquals("Já existe registro cadastrado com o mesmo valor para: Descrição.", erro.getMessage());
    }
}
