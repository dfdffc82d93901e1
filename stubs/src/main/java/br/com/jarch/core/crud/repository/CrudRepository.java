/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.repository;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

public interface CrudRepository<E extends CrudMultiTenantEntity> extends BaseRepository<E> {

    E insert(E entity);

    /** Grava as alteracoes; com grupos, antes confere os {@code JArchValidRequired} desses grupos. */
    E change(E entity, Class<?>... groups);

    void delete(E entity);

    /** Busca pelo id e dispara {@code JArchEventLoadCrud} para os observadores prepararem a entidade. */
    E loadCrud(Long id);
}
