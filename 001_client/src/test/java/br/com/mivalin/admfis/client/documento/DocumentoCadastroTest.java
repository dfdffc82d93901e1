/*
 * Runs the document registry through insert, search by code, change of description and delete. It
 * then checks that a second document with the same code but a different description is refused,
 * with the duplicate message naming the Código field.
 */
package br.com.mivalin.admfis.client.documento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;

import org.junit.jupiter.api.Test;

class DocumentoCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExclui() {
        DocumentoService service = DocumentoService.getInstance();
        DocumentoEntity documento = service.insert(Dados.documento("DOC1", "Livro de registro"));
        descarrega();

        // The search goes through DocumentoRepository.getInstance() rather than the service's
        // repository, and it must still see the inserted row.
        DocumentoEntity achado = Dados.pesquisaUm(DocumentoSearch.class, DocumentoRepository.getInstance(), "codigo", "DOC1");
        assertEquals("Livro de registro", achado.getDescricao());

        achado.setDescricao("Livro fiscal");
        service.change(achado);
        assertEquals("Livro fiscal", rele(service.getRepository(), documento).getDescricao());

        excluiEConfere(service, documento);
    }

    @Test
    void recusaCodigoRepetido() {
        DocumentoService.getInstance().insert(Dados.documento("DOC1", "Livro de registro"));
        ValidationException erro = assertThrows(ValidationException.class,
                () -> DocumentoService.getInstance().insert(Dados.documento("DOC1", "Outro livro")));
        // The whole message is fixed. It lists only Código, even though the two descriptions
        // differ.
        assertEquals("Já existe registro cadastrado com o mesmo valor para: Código.", erro.getMessage());
    }
}
