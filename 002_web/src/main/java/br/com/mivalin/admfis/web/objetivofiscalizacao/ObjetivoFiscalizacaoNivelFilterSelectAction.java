/*
 * Declares a filter-select controller typed to ObjetivoFiscalizacaoNivelEntity; its body is empty,
 * so all behavior comes from BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.objetivofiscalizacao;

import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoNivelEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ObjetivoFiscalizacaoNivelFilterSelectAction
        extends BaseFilterSelectController<ObjetivoFiscalizacaoNivelEntity> {

}
