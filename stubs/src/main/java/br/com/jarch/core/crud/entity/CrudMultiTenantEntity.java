/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.entity;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class CrudMultiTenantEntity extends BaseMultiTenantEntity {

    private static final long serialVersionUID = 1L;
}
