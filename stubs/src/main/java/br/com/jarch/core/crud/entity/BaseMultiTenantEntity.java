/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.entity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;

import br.com.jarch.core.model.MultiTenant;

@MappedSuperclass
@FilterDef(name = "tenant", parameters = @ParamDef(name = "tenant", type = "long"), defaultCondition = "multitenant_id = :tenant")
@Filter(name = "tenant")
public abstract class BaseMultiTenantEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "multitenant_id", nullable = false, updatable = false)
    private Long multiTenantId;

    public Long getMultiTenantId() {
        return multiTenantId;
    }

    public void setMultiTenantId(Long multiTenantId) {
        this.multiTenantId = multiTenantId;
    }

    /** Registros gravados em cascata ou direto pelo EntityManager tambem recebem o tenant corrente. */
    @PrePersist
    protected void preencheMultiTenantIdAntesPersistir() {
        if (multiTenantId == null) {
            multiTenantId = MultiTenant.getInstance().get();
        }
    }
}
