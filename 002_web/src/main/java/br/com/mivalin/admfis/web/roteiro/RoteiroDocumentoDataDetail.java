/*
 * Dependent-scoped detail holder for RoteiroDocumentoEntity rows, with all behavior inherited from
 * CrudDataDetail.
 */
package br.com.mivalin.admfis.web.roteiro;

import br.com.mivalin.admfis.client.roteiro.RoteiroDocumentoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class RoteiroDocumentoDataDetail extends CrudDataDetail<RoteiroDocumentoEntity> {
}
