/*
 * Builds the navigation menu of the logged-in user once per controller instance. montaMenu asks
 * AcessoService for the functionalities that the UsuarioTO held in UserInformation may use in the
 * system named by the subclass. It turns each one into a menu item with a bundle-translated label
 * and places it either at the top level or in the submenu of its group. getMenuModel caches the
 * result, so permission changes appear only in a new instance.
 */
package br.com.mivalin.faces.controller;

import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BundleUtils;
import br.com.mivalin.core.acesso.AcessoService;
import br.com.mivalin.core.acesso.FuncionalidadeTO;
import br.com.mivalin.core.acesso.UsuarioTO;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.primefaces.model.menu.DefaultMenuItem;
import org.primefaces.model.menu.DefaultMenuModel;
import org.primefaces.model.menu.DefaultSubMenu;
import org.primefaces.model.menu.MenuModel;

/**
 * Menu do usuário logado (PrimeFaces {@link MenuModel}): as funcionalidades do sistema que o
 * {@link AcessoService} lhe permite, agrupadas em submenus pelo grupo de cada uma.
 */
public abstract class MenuBaseController implements Serializable {

    private static final long serialVersionUID = 1L;

    private MenuModel menuModel;

    /** Nome do sistema (SistemaDsfType) cujas funcionalidades formam o menu. */
    public abstract String identificadorSistema();

    public MenuModel getMenuModel() {
        if (menuModel == null) {
            menuModel = montaMenu();
        }
        return menuModel;
    }

    private MenuModel montaMenu() {
        DefaultMenuModel model = new DefaultMenuModel();
        UsuarioTO usuario = UserInformation.getInstance().get(UsuarioTO.class);
        String contexto = FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
        Map<String, DefaultSubMenu> submenus = new LinkedHashMap<>();

        for (FuncionalidadeTO funcionalidade : AcessoService.getInstance().funcionalidadePermitida(usuario, identificadorSistema())) {
            DefaultMenuItem item = DefaultMenuItem.builder()
                    .value(BundleUtils.messageBundle(funcionalidade.getDescricao()))
                    .icon(funcionalidade.getIcone())
                    .url(funcionalidade.getUrl().startsWith("/") ? contexto + funcionalidade.getUrl() : funcionalidade.getUrl())
                    .build();
            if (funcionalidade.getGrupo() == null) {
                model.getElements().add(item);
            } else {
                // The submenu is created and appended to the model when its group first appears,
                // so top-level items and submenus keep the service's order. Later members of a
                // group join that submenu wherever they come in the list.
                submenus.computeIfAbsent(funcionalidade.getGrupo(), grupo -> {
                    DefaultSubMenu submenu = DefaultSubMenu.builder().label(BundleUtils.messageBundle(grupo)).build();
                    model.getElements().add(submenu);
                    return submenu;
                }).getElements().add(item);
            }
        }
        // Runs after the whole tree exists, so every item and submenu receives an id.
        model.generateUniqueIds();
        return model;
    }
}
