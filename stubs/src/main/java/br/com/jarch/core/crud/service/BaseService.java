/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.service;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.repository.BaseRepository;

public abstract class BaseService<E extends BaseEntity, R extends BaseRepository<E>> {
}
