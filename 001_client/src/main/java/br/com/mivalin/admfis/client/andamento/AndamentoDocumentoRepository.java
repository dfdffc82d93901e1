/*
 * Repository contract for AndamentoDocumentoEntity that adds only a lookup of the CDI-managed
 * implementation, for code that cannot use injection.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoDocumentoRepository
		extends CrudRepository<AndamentoDocumentoEntity> {

	static AndamentoDocumentoRepository getInstance() {
		return CDI.current().select(AndamentoDocumentoRepository.class).get();
	}

}
