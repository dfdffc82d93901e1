/*
 * JPA implementation of InstituicaoFinanceiraCorporativoRepository, relying entirely on the
 * generic CRUD base class.
 */
package br.com.mivalin.corporativo.instituicaofinanceira;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class InstituicaoFinanceiraCorporativoJpaRepository extends CrudJpaRepository<InstituicaoFinanceiraCorporativoEntity> implements InstituicaoFinanceiraCorporativoRepository {
}
