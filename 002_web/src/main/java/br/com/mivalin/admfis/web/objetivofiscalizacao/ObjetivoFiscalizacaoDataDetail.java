/*
 * Declares a dependent-scoped detail handler for ObjetivoFiscalizacaoEntity rows, so each
 * injection point gets its own instance.
 */
package br.com.mivalin.admfis.web.objetivofiscalizacao;

import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ObjetivoFiscalizacaoDataDetail extends CrudDataDetail<ObjetivoFiscalizacaoEntity> {

}
