/*
 * Declares the CRUD contract for acknowledgements, and getInstance fetches the container's bean
 * through CDI so code outside injection can still reach it.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface OrdemServicoAlteracaoCienciaRepository extends CrudRepository<OrdemServicoAlteracaoCienciaEntity> {

    static OrdemServicoAlteracaoCienciaRepository getInstance() {
	return CDI.current().select(OrdemServicoAlteracaoCienciaRepository.class).get();
    }

}
