/*
 * Dependent-scoped CrudDataDetail for penalty-device tribute rows, the same entity type as the
 * detail handler injected into DadosDispositivoPenalidadeAction; it adds no members.
 */
package br.com.mivalin.admfis.web.dispositivopenalidade;

import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeTributoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class DispositivoPenalidadeTributoDataDetail extends CrudDataDetail<DispositivoPenalidadeTributoEntity> {

}
