/*
 * Runs the obligation-provision registry through insert, search by code, change of short
 * description and delete. It then checks that inserting the same provision again is refused by the
 * generic duplicate-value validation.
 */
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;

import org.junit.jupiter.api.Test;

class DispositivoObrigacaoCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExclui() {
        DispositivoObrigacaoService service = DispositivoObrigacaoService.getInstance();
        DispositivoObrigacaoEntity dispositivo = service.insert(Dados.dispositivoObrigacao("DO1", "Falta de emissão"));
        descarrega();

        DispositivoObrigacaoEntity achado = Dados.pesquisaUm(DispositivoObrigacaoSearch.class, service.getRepository(), "codigo", "DO1");
        // Only the short description changes; the rest of the found entity is sent back as it was
        // loaded.
        achado.setDescricaoResumida("Emissão fora do prazo");
        service.change(achado);
        assertEquals("Emissão fora do prazo", rele(service.getRepository(), dispositivo).getDescricaoResumida());

        excluiEConfere(service, dispositivo);
    }

    @Test
    void recusaMesmaDescricaoCaptulacaoEVigencia() {
        DispositivoObrigacaoService.getInstance().insert(Dados.dispositivoObrigacao("DO1", "Falta de emissão"));
        ValidationException erro = assertThrows(ValidationException.class,
                () -> DispositivoObrigacaoService.getInstance().insert(Dados.dispositivoObrigacao("DO1", "Falta de emissão")));
        // Only the message prefix is fixed, because the field list that follows it is left open.
        // The full message is shown if the check fails.
        assertTrue(erro.getMessage().startsWith("Já existe registro cadastrado com o mesmo valor para: "), erro.getMessage());
    }
}
