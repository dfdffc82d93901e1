/*
 * Gives AndamentoCienciaEntity the inherited filter-and-select controller behavior as a
 * view-scoped bean, with no logic of its own.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class AndamentoCienciaFilterSelectController extends BaseFilterSelectController<AndamentoCienciaEntity> {

}
