/*
 * View-scoped list controller for EquipeFiscalizacaoEntity that inherits searching and listing
 * from CrudListController. Its one override names the form page that is opened from the list.
 */
package br.com.mivalin.admfis.web.equipefiscalizacao;

import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoEntity;
import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoRepository;
import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

@JArchViewScoped
public class ListaEquipeFiscalizacaoAction extends CrudListController<EquipeFiscalizacaoEntity, EquipeFiscalizacaoService, EquipeFiscalizacaoRepository> {

    @Override
    public String getPageData() {
        // Must match the form page whose controller, DadosEquipeFiscalizacaoAction, returns
        // listaEquipeFiscalizacao.jsf as its way back.
        return "dadosEquipeFiscalizacao.jsf";
    }
}
