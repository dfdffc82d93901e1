/*
 * Concrete JPA repository for team-auditor rows; every CRUD operation is inherited from
 * CrudJpaRepository and exposed through the repository interface.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class EquipeFiscalizacaoAuditorJpaRepository extends CrudJpaRepository<EquipeFiscalizacaoAuditorEntity> implements EquipeFiscalizacaoAuditorRepository {
}
