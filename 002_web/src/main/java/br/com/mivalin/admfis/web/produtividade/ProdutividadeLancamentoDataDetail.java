/*
 * Dependent-scoped detail controller for productivity entries that relies wholly on inherited
 * CrudDataDetail behaviour.
 */
package br.com.mivalin.admfis.web.produtividade;

import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ProdutividadeLancamentoDataDetail extends CrudDataDetail<ProdutividadeLancamentoEntity> {

}
