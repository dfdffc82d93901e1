/*
 * Connects the acknowledgement entity to the framework's generic CRUD persistence and adds no
 * queries of its own beyond those CrudJpaRepository supplies.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class OrdemServicoAlteracaoCienciaJpaRepository extends CrudJpaRepository<OrdemServicoAlteracaoCienciaEntity> implements OrdemServicoAlteracaoCienciaRepository {

}
