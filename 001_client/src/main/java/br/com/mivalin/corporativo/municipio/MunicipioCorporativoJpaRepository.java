/*
 * JPA implementation of MunicipioCorporativoRepository; everything is inherited from the generic
 * CRUD base.
 */
package br.com.mivalin.corporativo.municipio;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class MunicipioCorporativoJpaRepository extends CrudJpaRepository<MunicipioCorporativoEntity> implements MunicipioCorporativoRepository {
}
