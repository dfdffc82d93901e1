/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.service;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

public abstract class CrudService<E extends CrudMultiTenantEntity, R extends CrudRepository<E>> extends BaseService<E, R> {
}
