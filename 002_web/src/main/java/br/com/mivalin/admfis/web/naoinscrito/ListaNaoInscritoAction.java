/*
 * View-scoped list controller for non-registered entries. After construction it activates the
 * tipoCadastro search field with NAO_INSCRITO, so the list starts filtered to that type, and it
 * points to dadosNaoInscrito.jsf as the page for editing.
 */
package br.com.mivalin.admfis.web.naoinscrito;

import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoEntity;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoRepository;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoService;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaNaoInscritoAction extends CrudListController<NaoInscritoEntity, NaoInscritoService, NaoInscritoRepository> {

    @PostConstruct
    private void init() {
        // Calls get() directly on the result of the lookup, so the search definition must contain
        // a tipoCadastro field.
        getSearch().getFieldSearch("tipoCadastro")
                .get()
                .active()
                .value(CadastroType.NAO_INSCRITO);
    }

    @Override
    public String getPageData() {
        return "dadosNaoInscrito.jsf";
    }
}
