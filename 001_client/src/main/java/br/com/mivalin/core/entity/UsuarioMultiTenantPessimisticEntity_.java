/*
 * Holds the JPA static metamodel; it adds no attributes beyond the audit ones.
 */
package br.com.mivalin.core.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UsuarioMultiTenantPessimisticEntity.class)
public abstract class UsuarioMultiTenantPessimisticEntity_ extends UsuarioMultiTenantEntity_ {
}
