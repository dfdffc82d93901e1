/*
 * Runs the auditor registry from end to end: insert, search by the linked user's registration,
 * lookup by user id, change of user and delete. It then checks that a second auditor for a user
 * who already has one is refused, with the exact validation message.
 */
package br.com.mivalin.admfis.client.auditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;

import org.junit.jupiter.api.Test;

class AuditorCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExclui() {
        AuditorService service = AuditorService.getInstance();
        AuditorEntity auditor = service.createEntity();
        auditor.setUsuario(Dados.usuario("fiscal1"));
        service.insert(auditor);
        descarrega();

        // The search value FISCAL1 is in upper case even though the user was built from the login
        // fiscal1.
        AuditorEntity achado = Dados.pesquisaUm(AuditorSearch.class, AuditorRepository.getInstance(), "usuario.matricula", "FISCAL1");
        assertEquals(auditor.getId(), achado.getId());
        // pesquisaPeloUsuarioId must return the same entity that the generic search found.
        assertEquals(achado, AuditorRepository.getInstance().pesquisaPeloUsuarioId(achado.getUsuario().getId()));

        achado.setUsuario(Dados.usuario("fiscal2"));
        service.change(achado);
        assertEquals("FISCAL2", rele(service.getRepository(), auditor).getMatricula());

        excluiEConfere(service, auditor);
    }

    @Test
    void recusaSegundoAuditorDoMesmoUsuario() {
        AuditorEntity outro = new AuditorEntity();
        outro.setUsuario(Dados.auditor("fiscal1").getUsuario());
        // A plain new entity, not one from createEntity, given the user of an existing auditor.
        // The insert itself must reject it.
        ValidationException erro = assertThrows(ValidationException.class, () -> AuditorService.getInstance().insert(outro));
        assertEquals("Já existe um auditor cadastrado para este usuário.", erro.getMessage());
    }
}
