/*
 * Dependent-scoped detail holder for evaluation records, with all behaviour inherited from
 * CrudDataDetail.
 */
package br.com.mivalin.admfis.web.avaliacao;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class AvaliacaoDataDetail extends CrudDataDetail<AvaliacaoEntity> {
	
}
