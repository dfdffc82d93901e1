/*
 * CRUD service over the link repository; getInstance resolves the bean from the current CDI
 * container for code that cannot use injection.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ProjetoObjetivoFiscalizacaoService extends CrudService<ProjetoObjetivoFiscalizacaoEntity, ProjetoObjetivoFiscalizacaoRepository> {

	public static ProjetoObjetivoFiscalizacaoService getInstance() {
		return CDI.current().select(ProjetoObjetivoFiscalizacaoService.class).get();
	}
}
