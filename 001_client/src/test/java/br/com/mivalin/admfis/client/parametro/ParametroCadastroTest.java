/*
 * Checks the parameter cadastros. A debt situation goes through insert, search by code, change and
 * delete, and a repeated code is refused. Deleting through the legacy ParametroService is always
 * refused. An application parameter round-trips its value through storage and enforces its range.
 * Each situation is tied to a ParametroEntity saved first with grava.
 */
package br.com.mivalin.admfis.client.parametro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;

import org.junit.jupiter.api.Test;

class ParametroCadastroTest extends Cadastros {

    @Test
    void situacaoDividaIncluiPesquisaAlteraExclui() {
        ParametroSituacaoDividaService service = ParametroSituacaoDividaService.getInstance();
        // The parent parameter must be saved before the situation that points to it is inserted.
        ParametroSituacaoDividaEntity situacao = service.insert(situacao(grava(new ParametroEntity()), "01"));
        // Runs between the insert and the search, so the search by codigo "01" has to find the
        // stored record.
        descarrega();

        ParametroSituacaoDividaEntity achado = Dados.pesquisaUm(ParametroSituacaoDividaSearch.class, service.getRepository(), "codigo", "01");
        achado.setDescricao("Parcelada");
        service.change(achado);
        ParametroSituacaoDividaEntity relida = rele(service.getRepository(), situacao);
        assertEquals("Parcelada", relida.getDescricao());

        // o parâmetro (carregado junto, lista EAGER com cascata) regravaria a situação excluída: sai da lista antes
        relida.getParametro().getListaSituacaoDivida().remove(relida);
        // Deleted only after the removal above; otherwise the parent parameter would save the
        // situation again.
        excluiEConfere(service, situacao);
    }

    @Test
    void recusaSituacaoDividaRepetida() {
        ParametroEntity parametro = grava(new ParametroEntity());
        // Both inserts use the same parent and code "01". The message is checked only by its
        // start, because it goes on to list further fields after Código.
        ParametroSituacaoDividaService.getInstance().insert(situacao(parametro, "01"));
        ValidationException erro = assertThrows(ValidationException.class,
                () -> ParametroSituacaoDividaService.getInstance().insert(situacao(parametro, "01")));
        assertTrue(erro.getMessage().startsWith("Já existe registro cadastrado com o mesmo valor para: Código, "), erro.getMessage());
    }

    @Test
    void recusaCadastroAntigoDeParametros() {
        ParametroEntity parametro = grava(new ParametroEntity());
        // A freshly saved parameter cannot be deleted through this service; the message points to
        // the newer cadastro.
        ValidationException erro = assertThrows(ValidationException.class, () -> ParametroService.getInstance().delete(parametro));
        assertEquals("Funcionalidade desativada, utilizar novo cadastro de parâmetros...", erro.getMessage());
    }

    @Test
    void parametroDaAplicacaoGravaLeEValida() {
        Dados.salva(ParametroDiaVencimento.getInstance(), 15);
        // The value 15 saved through Dados.salva is read back by a new getInstance() after this
        // call.
        descarrega();
        ParametroDiaVencimento dia = ParametroDiaVencimento.getInstance();
        assertEquals(15, dia.getValue());

        dia.setValue(40);
        // setValue(40) is accepted by itself; only valid() raises the error, since 40 is above the
        // limit of 31.
        ValidationException erro = assertThrows(ValidationException.class, dia::valid);
        assertEquals("A quantidade deve ser menor ou igual a 31.", erro.getMessage());
    }

    /**
     * Unsaved situation with a fixed description "Em aberto"; the parent and code come from the
     * caller.
     */
    private static ParametroSituacaoDividaEntity situacao(ParametroEntity parametro, String codigo) {
        ParametroSituacaoDividaEntity situacao = new ParametroSituacaoDividaEntity();
        situacao.setParametro(parametro);
        situacao.setCodigo(codigo);
        situacao.setDescricao("Em aberto");
        return situacao;
    }
}
