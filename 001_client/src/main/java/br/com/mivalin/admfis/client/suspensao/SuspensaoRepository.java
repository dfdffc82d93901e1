/*
 * Repository contract for suspensions that adds a check for whether a service order has a
 * suspension covering a date; getInstance finds the implementation through CDI.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.LocalDate;

import javax.enterprise.inject.spi.CDI;

public interface SuspensaoRepository extends CrudRepository<SuspensaoEntity> {

	static SuspensaoRepository getInstance() {
		return CDI.current().select(SuspensaoRepository.class).get();
	}

    boolean exists(OrdemServicoEntity ordemServico, LocalDate data);

}
