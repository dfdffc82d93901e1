/*
 * CRUD repository contract for the link entity; getInstance looks the bean up in the running CDI
 * container, so it fails when no container is active.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ProjetoObjetivoFiscalizacaoRepository extends CrudRepository<ProjetoObjetivoFiscalizacaoEntity> {

	public static ProjetoObjetivoFiscalizacaoRepository getInstance() {
		return CDI.current().select(ProjetoObjetivoFiscalizacaoRepository.class).get();
	}

}
