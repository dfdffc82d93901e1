/*
 * Dependent-scoped bean that fixes the generic CrudDataDetail to penalty-device entities for
 * injection by type, with no added members.
 */
package br.com.mivalin.admfis.web.dispositivopenalidade;

import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class DispositivoPenalidadeDataDetail extends CrudDataDetail<DispositivoPenalidadeEntity> {

}
