/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.api;

import br.com.jarch.core.crud.entity.BaseEntity;

public class ClientJpql<E extends BaseEntity> {

    protected ClientJpql(Class<E> classEntity) {
    }
}
