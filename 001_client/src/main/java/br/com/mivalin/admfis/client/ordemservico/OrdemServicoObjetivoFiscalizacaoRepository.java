/*
 * CRUD repository contract for order objectives. getInstance lets code that is not injected fetch
 * the CDI bean.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface OrdemServicoObjetivoFiscalizacaoRepository extends CrudRepository<OrdemServicoObjetivoFiscalizacaoEntity> {

	static OrdemServicoObjetivoFiscalizacaoRepository getInstance() {
		return CDI.current().select(OrdemServicoObjetivoFiscalizacaoRepository.class).get();
	}

}
