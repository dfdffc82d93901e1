/*
 * View-scoped binding of the generic BaseFilterSelectController to obligation-device entities,
 * giving a typed selection controller with no behaviour of its own.
 */
package br.com.mivalin.admfis.web.dispositivoobrigacao;

import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class DispositivoObrigacaoFilterSelectAction extends BaseFilterSelectController<DispositivoObrigacaoEntity> {

}
