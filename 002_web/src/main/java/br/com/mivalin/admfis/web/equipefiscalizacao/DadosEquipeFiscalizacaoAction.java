/*
 * Form controller for EquipeFiscalizacaoEntity records. Create and edit handling comes from
 * CrudDataController, which is wired to EquipeFiscalizacaoService and
 * EquipeFiscalizacaoRepository. It exposes an injected auditor detail collection to the page.
 * Right after construction it adds a cargo filter to the corporate-user selector. Because the bean
 * is view scoped, that filter is added once per view.
 */
package br.com.mivalin.admfis.web.equipefiscalizacao;

import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoAuditorEntity;
import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoEntity;
import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoRepository;
import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoService;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioGestor;
import br.com.mivalin.faces.corporativo.usuario.UsuarioCorporativoFilterSelectController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosEquipeFiscalizacaoAction extends CrudDataController<EquipeFiscalizacaoEntity, EquipeFiscalizacaoService, EquipeFiscalizacaoRepository> {

    /**
     * Holds the auditor rows edited alongside the team; its only accessor is
     * getDataDetailEquipeFiscalizacaoAuditor.
     */
    @Inject
    private CrudDataDetail<EquipeFiscalizacaoAuditorEntity> dataDetailEquipeFiscalizacaoAuditor;

    @Inject
    private UsuarioCorporativoFilterSelectController filterSelectionUsuarioCorporativoAction;

    @PostConstruct
    private void initialize() {
        // Adds an entity-typed search field on cargo whose value is the configured manager cargo,
        // so user searches from this page are limited to that cargo.
        filterSelectionUsuarioCorporativoAction.newSearchField(FieldType.ENTITY, "cargo", ParametroCargoUsuarioGestor.getInstance().getValue());
    }

    @Override
    public String getPageList() {
        // Page used to go back to the listing; ListaEquipeFiscalizacaoAction points back at
        // dadosEquipeFiscalizacao.jsf, so renaming either page means updating both controllers.
        return "listaEquipeFiscalizacao.jsf";
    }

    public CrudDataDetail<EquipeFiscalizacaoAuditorEntity> getDataDetailEquipeFiscalizacaoAuditor() {
        return dataDetailEquipeFiscalizacaoAuditor;
    }
}
