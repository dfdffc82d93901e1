/*
 * Checks the non-registered-taxpayer service: a full insert, search, change and delete cycle, and
 * the rejection of an invalid CPF. The lifecycle test relies on the Cadastros helpers descarrega,
 * rele and excluiEConfere between service calls.
 */
package br.com.mivalin.admfis.client.naoinscrito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.CadastroType;

import org.junit.jupiter.api.Test;

class NaoInscritoCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExclui() {
        NaoInscritoService service = NaoInscritoService.getInstance();
        NaoInscritoEntity naoInscrito = service.insert(naoInscrito("11144477735"));
        // Called between the insert and the search; the lookup by cpfCnpj that follows expects to
        // find the inserted row.
        descarrega();

        NaoInscritoEntity achado = Dados.pesquisaUm(NaoInscritoSearch.class, service.getRepository(), "cpfCnpj", "11144477735");
        achado.setNome("João da Silva Sauro");
        service.change(achado);
        // rele reloads using the originally inserted entity, so the assertion sees the stored name
        // rather than the copy passed to change.
        assertEquals("João da Silva Sauro", rele(service.getRepository(), naoInscrito).getNome());

        excluiEConfere(service, naoInscrito);
    }

    @Test
    void recusaCpfInvalido() {
        // Differs from the accepted CPF only in its last digit; insert must refuse it with exactly
        // this message.
        ValidationException erro = assertThrows(ValidationException.class,
                () -> NaoInscritoService.getInstance().insert(naoInscrito("11144477736")));
        assertEquals("CPF/CNPJ inválido.", erro.getMessage());
    }

    private static NaoInscritoEntity naoInscrito(String cpf) {
        NaoInscritoEntity naoInscrito = new NaoInscritoEntity();
        naoInscrito.setCpfCnpj(cpf);
        naoInscrito.setNome("João da Silva");
        // Every entity built here is typed NAO_INSCRITO.
        naoInscrito.setTipoCadastro(CadastroType.NAO_INSCRITO);
        return naoInscrito;
    }
}
