/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.repository;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

public interface CrudRepository<E extends CrudMultiTenantEntity> extends BaseRepository<E> {
}
