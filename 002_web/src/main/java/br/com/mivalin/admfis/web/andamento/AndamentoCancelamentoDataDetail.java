/*
 * Binds the inherited CRUD detail-data behavior to AndamentoCancelamentoEntity as a
 * dependent-scoped CDI bean, adding no logic.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoCancelamentoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class AndamentoCancelamentoDataDetail extends CrudDataDetail<AndamentoCancelamentoEntity> {

}
