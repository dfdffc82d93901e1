/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseMultiTenantEntity.class)
public abstract class BaseMultiTenantEntity_ extends BaseEntity_ {
    public static volatile SingularAttribute<BaseMultiTenantEntity, Long> multiTenantId;

    public static final String MULTI_TENANT_ID = "multiTenantId";
}
