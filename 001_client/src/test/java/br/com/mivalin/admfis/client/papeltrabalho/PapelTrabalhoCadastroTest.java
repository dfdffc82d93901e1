/*
 * Checks the papel-de-trabalho file service: insert, search by description, fetching the active
 * model, change and delete. It also checks the rule that allows only one active model per type.
 * Both tests build their record with papel(), which is always active and always of
 * CAPA_PROCESSO_ELETRONICO.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PapelTrabalhoCadastroTest extends Cadastros {

    /**
     * Not a real Word document: these tests only check that the stored bytes come back unchanged.
     */
    private static final byte[] MODELO = "modelo .docx da capa".getBytes(StandardCharsets.UTF_8);

    @Test
    void incluiPesquisaAlteraExcluiComModelo() {
        PapelTrabalhoArquivoService service = PapelTrabalhoArquivoService.getInstance();
        PapelTrabalhoArquivoEntity papel = service.insert(papel());
        // Runs between the insert and the search, so the search by description has to find the
        // stored record.
        descarrega();

        PapelTrabalhoArquivoEntity achado = Dados.pesquisaUm(PapelTrabalhoArquivoSearch.class, service.getRepository(), "descricao", "Capa do processo");
        // buscaAtivo returns the file bytes of the active model of the type, compared byte by
        // byte.
        assertArrayEquals(MODELO, service.buscaAtivo(PapelTrabalhoType.CAPA_PROCESSO_ELETRONICO));
        // The separate PapelTrabalhoService has to report the same type as having an active model.
        assertTrue(PapelTrabalhoService.getInstance().existeAtivo(PapelTrabalhoType.CAPA_PROCESSO_ELETRONICO));
        achado.setDescricao("Capa");
        service.change(achado);
        assertEquals("Capa", rele(service.getRepository(), papel).getDescricao());

        excluiEConfere(service, papel);
    }

    @Test
    void recusaSegundoAtivoDoMesmoTipo() {
        PapelTrabalhoArquivoService.getInstance().insert(papel());
        // papel() builds a new active record of the same type, so the second insert fails on the
        // one-active-per-type rule with this exact message.
        ValidationException erro = assertThrows(ValidationException.class, () -> PapelTrabalhoArquivoService.getInstance().insert(papel()));
        assertEquals("Existe documento ativo para este papel de trabalho.", erro.getMessage());
    }

    private static PapelTrabalhoArquivoEntity papel() {
        PapelTrabalhoArquivoEntity papel = new PapelTrabalhoArquivoEntity();
        papel.setTipo(PapelTrabalhoType.CAPA_PROCESSO_ELETRONICO);
        papel.setDescricao("Capa do processo");
        papel.setAtivo(true);
        papel.setNomeArquivo("capa.docx");
        papel.setArquivo(MODELO);
        return papel;
    }
}
