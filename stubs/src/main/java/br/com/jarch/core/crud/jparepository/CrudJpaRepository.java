/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.jparepository;

import br.com.jarch.core.crud.dao.BaseDao;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

public abstract class CrudJpaRepository<E extends CrudMultiTenantEntity> extends BaseDao<E> implements CrudRepository<E> {
}
