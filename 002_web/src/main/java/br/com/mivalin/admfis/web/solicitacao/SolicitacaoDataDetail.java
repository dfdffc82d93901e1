/*
 * Dependent-scoped detail controller for solicitations, adding nothing to the generic
 * CrudDataDetail base.
 */
package br.com.mivalin.admfis.web.solicitacao;

import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class SolicitacaoDataDetail extends CrudDataDetail<SolicitacaoEntity> {
}
