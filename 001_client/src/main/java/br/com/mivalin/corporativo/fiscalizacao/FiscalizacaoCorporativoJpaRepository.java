/*
 * JPA implementation of FiscalizacaoCorporativoRepository, with no query of its own beyond the
 * generic CRUD base.
 */
package br.com.mivalin.corporativo.fiscalizacao;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class FiscalizacaoCorporativoJpaRepository extends CrudJpaRepository<FiscalizacaoCorporativoEntity> implements FiscalizacaoCorporativoRepository {
}
