/*
 * JPA implementation of ValorRetidoRepository that inherits the generic CRUD operations and adds
 * one custom query.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.math.BigDecimal;
import java.util.Collection;

@JArchJpaRepository
public class ValorRetidoJpaRepository extends CrudJpaRepository<ValorRetidoEntity> implements ValorRetidoRepository {

	@Override
	public Collection<ValorRetidoEntity> buscaValorDevidoNegativo() {
		// The filter is strictly below zero, so a record whose due value is exactly zero is not
		// returned.
		return getClientJpql()
	            .where()
	            .lessThan(ValorRetidoEntity_.valorDevido, BigDecimal.ZERO)
	            .collect()
	            .list();
	}
}
