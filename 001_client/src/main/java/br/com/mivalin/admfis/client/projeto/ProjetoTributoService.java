/*
 * CRUD service for ProjetoTributoEntity over ProjetoTributoRepository; getInstance looks up the
 * managed bean through CDI for callers without injection.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ProjetoTributoService extends CrudService<ProjetoTributoEntity, ProjetoTributoRepository> {
	
	public static ProjetoTributoService getInstance() {
		return CDI.current().select(ProjetoTributoService.class).get();
	}
}
