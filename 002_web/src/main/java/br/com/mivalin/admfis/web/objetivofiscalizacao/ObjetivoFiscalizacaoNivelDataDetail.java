/*
 * Declares a dependent-scoped detail handler for ObjetivoFiscalizacaoNivelEntity rows that only
 * inherits behavior, with each injection point getting its own instance.
 */
package br.com.mivalin.admfis.web.objetivofiscalizacao;

import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoNivelEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ObjetivoFiscalizacaoNivelDataDetail
        extends CrudDataDetail<ObjetivoFiscalizacaoNivelEntity> {

}
