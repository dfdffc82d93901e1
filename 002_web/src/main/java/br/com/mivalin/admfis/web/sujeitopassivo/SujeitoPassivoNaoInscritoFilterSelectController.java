/*
 * Filter-select controller for passive subjects that shows only cpfCnpj and nomeRazaoSocial as
 * search fields and table columns. On construction it activates the tipoCadastro search field with
 * NAO_INSCRITO.
 */
package br.com.mivalin.admfis.web.sujeitopassivo;

import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.jarch.core.annotation.JArchColumnDataTableShow;
import br.com.jarch.core.annotation.JArchSearchFieldShow;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import javax.annotation.PostConstruct;

@JArchSearchFieldShow(attributeOrId = {"cpfCnpj", "nomeRazaoSocial"})
@JArchColumnDataTableShow(fieldOrId = {"cpfCnpj", "nomeRazaoSocial"})
@JArchViewScoped
public class SujeitoPassivoNaoInscritoFilterSelectController extends BaseFilterSelectController<SujeitoPassivoEntity> {

    @PostConstruct
    private void init() {
        // When the tipoCadastro field is absent, ifPresent skips this and no type filter applies.
        getFieldSearch("tipoCadastro").ifPresent(f -> f.active().value(CadastroType.NAO_INSCRITO));
    }
}
