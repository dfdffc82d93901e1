/*
 * Dependent-scoped bean that fixes the generic CrudDataDetail to obligation-device entities so it
 * can be injected by type; it adds no members.
 */
package br.com.mivalin.admfis.web.dispositivoobrigacao;

import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class DispositivoObrigacaoDataDetail extends CrudDataDetail<DispositivoObrigacaoEntity> {

}
