/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.dao;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.repository.BaseRepository;

public abstract class BaseDao<E extends BaseEntity> implements BaseRepository<E> {
}
