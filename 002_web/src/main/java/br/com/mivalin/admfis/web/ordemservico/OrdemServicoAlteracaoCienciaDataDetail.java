/*
 * Dependent-scoped detail controller for OrdemServicoAlteracaoCienciaEntity rows, with all of its
 * behaviour inherited from CrudDataDetail.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoCienciaEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class OrdemServicoAlteracaoCienciaDataDetail extends CrudDataDetail<OrdemServicoAlteracaoCienciaEntity> {
}
