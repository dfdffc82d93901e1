/*
 * Dependent-scoped detail controller for a project's inspection-objective rows, with no behaviour
 * beyond the base.
 */
package br.com.mivalin.admfis.web.projeto;

import br.com.mivalin.admfis.client.projeto.ProjetoObjetivoFiscalizacaoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ProjetoObjetivoFiscalizacaoDataDetail extends CrudDataDetail<ProjetoObjetivoFiscalizacaoEntity> {

}
