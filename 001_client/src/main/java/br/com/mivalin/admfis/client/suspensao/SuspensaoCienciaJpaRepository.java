/*
 * JPA repository for acknowledgement records; it adds nothing to the CRUD operations it inherits
 * from CrudJpaRepository.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class SuspensaoCienciaJpaRepository extends CrudJpaRepository<SuspensaoCienciaEntity> implements SuspensaoCienciaRepository {
}
