/*
 * Dependent-scoped detail controller for OrdemServicoObjetivoFiscalizacaoEntity rows; CDI creates
 * a new instance for each injection point.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class OrdemServicoObjetivoFiscalizacaoDataDetail extends CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> {
}
