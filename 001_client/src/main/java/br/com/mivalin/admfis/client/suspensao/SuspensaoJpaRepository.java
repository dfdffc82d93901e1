/*
 * JPA repository for suspensions that adds a date-coverage check to the inherited CRUD operations.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.time.LocalDate;

@JArchJpaRepository
public class SuspensaoJpaRepository extends CrudJpaRepository<SuspensaoEntity> implements SuspensaoRepository {

	/**
	 * Returns true when the order has a suspension whose range contains data. It first looks for
	 * open-ended suspensions that started on or before data, then for closed ones with both bounds
	 * inclusive.
	 */
	@Override
	public boolean exists(OrdemServicoEntity ordemServico, LocalDate data) {
		boolean existeComDataInicioDentroPeriodo = getClientJpql()
			.where()
	        .equalsTo(SuspensaoEntity_.ordemServico, ordemServico)
	        .and()
	        .lessOrEqualsThan(SuspensaoEntity_.dataInicio, data)
	        .and()
	        .isNull(SuspensaoEntity_.dataFim)
		    .collect()
			.exists();
		
		// Skips the second query once an open-ended match is found.
		if (existeComDataInicioDentroPeriodo) {
			return true;
		}
		
		// Example: a suspension from day 10 to day 20 matches data on day 10 or day 20, but not on
		// day 21.
		existeComDataInicioDentroPeriodo = getClientJpql()
			.where()
	        .equalsTo(SuspensaoEntity_.ordemServico, ordemServico)
	        .and()
	        .lessOrEqualsThan(SuspensaoEntity_.dataInicio, data)
	        .and()
	        .greaterOrEqualsThan(SuspensaoEntity_.dataFim, data)
		    .collect()
			.exists();
		
		return existeComDataInicioDentroPeriodo;
	}

}
