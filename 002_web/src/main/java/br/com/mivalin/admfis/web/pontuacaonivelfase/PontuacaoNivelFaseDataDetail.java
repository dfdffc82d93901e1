/*
 * Dependent-scoped detail holder for PontuacaoNivelFaseEntity rows, with all behavior inherited
 * unchanged from CrudDataDetail.
 */
package br.com.mivalin.admfis.web.pontuacaonivelfase;

import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class PontuacaoNivelFaseDataDetail
    extends CrudDataDetail<PontuacaoNivelFaseEntity> {

}
