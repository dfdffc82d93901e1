/*
 * Repository for ParametroEntity that adds three entity-specific operations to the generic
 * CrudRepository contract. getInstance looks the bean up from the current CDI container.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

public interface ParametroRepository extends CrudRepository<ParametroEntity> {

	static ParametroRepository getInstance() {
		return CDI.current().select(ParametroRepository.class).get();
	}

	ParametroEntity carregaComListaValores(ParametroEntity parametro);

	Optional<ParametroEntity> incluiParametroInicial();

	/**
	 * ParametroService.get turns an empty result into null.
	 */
	Optional<ParametroEntity> buscaParametro();

}
