/*
 * CRUD service for link rows, backed by TributoFiscalObrigacaoAcessoriaRepository. getInstance
 * fetches the CDI bean for callers without injection, and it needs an active container.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class TributoFiscalObrigacaoAcessoriaService
		extends CrudService<TributoFiscalObrigacaoAcessoriaEntity, TributoFiscalObrigacaoAcessoriaRepository> {

	public static TributoFiscalObrigacaoAcessoriaService getInstance() {
		return CDI.current().select(TributoFiscalObrigacaoAcessoriaService.class).get();
	}
	
	
}
