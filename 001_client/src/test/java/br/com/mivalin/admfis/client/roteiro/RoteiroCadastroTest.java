/*
 * Stores an audit script with one tax and one required document through the service, finds it
 * again by title, changes its text and deletes it. It also checks that a script without documents
 * is refused with the required-field message. Scripts are built unsaved by the helper at the end.
 */
package br.com.mivalin.admfis.client.roteiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.RoteiroType;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RoteiroCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExcluiComDocumentosETributos() {
        RoteiroService service = RoteiroService.getInstance();
        // roteiro(true) yields one document and one tax, each pointing back to the script.
        RoteiroEntity roteiro = service.insert(roteiro(true));
        descarrega();

        RoteiroEntity achado = Dados.pesquisaUm(RoteiroSearch.class, service.getRepository(), "titulo", "Roteiro de auditoria");
        // One document after the flush and clear shows that the document set was stored with the
        // script.
        assertEquals(1, achado.getListaRoteiroDocumento().size());
        achado.setTexto("Verificar notas e livros");
        service.change(achado);
        assertEquals("Verificar notas e livros", rele(service.getRepository(), roteiro).getTexto());

        excluiEConfere(service, roteiro);
    }

    @Test
    void recusaSemDocumentos() {
        // The tax is still present and only the document set is empty, so the failure can only
        // come from the documents rule.
        ValidationException erro = assertThrows(ValidationException.class, () -> RoteiroService.getInstance().insert(roteiro(false)));
        assertEquals("O campo Documentos do Roteiro é de preenchimento obrigatório.", erro.getMessage());
    }

    /**
     * Builds an unsaved script whose tax and optional document both point back to it, so the
     * relation is filled on both sides.
     */
    private static RoteiroEntity roteiro(boolean comDocumento) {
        RoteiroEntity roteiro = new RoteiroEntity();
        roteiro.setTitulo("Roteiro de auditoria");
        roteiro.setTipo(RoteiroType.AUDITORIA_FISCAL);
        roteiro.setTexto("Verificar livros");
        RoteiroTributoEntity tributo = new RoteiroTributoEntity();
        tributo.setRoteiro(roteiro);
        tributo.setTributo(Dados.tributoFiscal("101"));
        // Set.of is immutable, so the tax is copied into a HashSet that the entity and persistence
        // code can change.
        roteiro.setListaRoteiroTributo(new HashSet<>(Set.of(tributo)));
        // Always a non-null, mutable set: empty when no document is wanted, and open to the add
        // below otherwise.
        roteiro.setListaRoteiroDocumento(new HashSet<>());
        if (comDocumento) {
            RoteiroDocumentoEntity documento = new RoteiroDocumentoEntity();
            documento.setRoteiro(roteiro);
            documento.setDocumento(Dados.documento("DOC1"));
            documento.setObrigatorio(true);
            roteiro.getListaRoteiroDocumento().add(documento);
        }
        return roteiro;
    }
}
