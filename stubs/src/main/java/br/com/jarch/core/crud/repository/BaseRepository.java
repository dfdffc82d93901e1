/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.repository;

import br.com.jarch.core.crud.entity.BaseEntity;

public interface BaseRepository<E extends BaseEntity> {
}
