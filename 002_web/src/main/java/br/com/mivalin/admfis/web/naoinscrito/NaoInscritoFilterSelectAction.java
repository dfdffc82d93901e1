/*
 * View-scoped bean that applies the framework's filter-and-select behaviour to non-registered
 * entries and adds nothing beyond binding the entity type.
 */
package br.com.mivalin.admfis.web.naoinscrito;

import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class NaoInscritoFilterSelectAction extends BaseFilterSelectController<NaoInscritoEntity> {
}
