/*
 * JPA implementation of TributoFiscalTributoRepository; all CRUD operations are inherited from
 * CrudJpaRepository.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class TributoFiscalTributoJpaRepository extends CrudJpaRepository<TributoFiscalTributoEntity> implements TributoFiscalTributoRepository {


}
