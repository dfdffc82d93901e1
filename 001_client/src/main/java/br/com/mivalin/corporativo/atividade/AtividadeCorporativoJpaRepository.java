/*
 * JPA-backed activity repository; it adds nothing to the CRUD operations inherited from
 * CrudJpaRepository.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class AtividadeCorporativoJpaRepository extends CrudJpaRepository<AtividadeCorporativoEntity> implements AtividadeCorporativoRepository {
}
