/*
 * Holds the JPA static metamodel of the audit fields, for type-safe criteria queries. The provider
 * fills the attributes at startup. The String constants give the same attribute names for queries
 * built from text.
 */
package br.com.mivalin.core.entity;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UsuarioMultiTenantEntity.class)
public abstract class UsuarioMultiTenantEntity_ extends CrudMultiTenantEntity_ {
    public static volatile SingularAttribute<UsuarioMultiTenantEntity, Long> usuarioInclusaoId;
    public static volatile SingularAttribute<UsuarioMultiTenantEntity, LocalDateTime> dataHoraInclusao;
    public static volatile SingularAttribute<UsuarioMultiTenantEntity, Long> usuarioAlteracaoId;
    public static volatile SingularAttribute<UsuarioMultiTenantEntity, LocalDateTime> dataHoraAlteracao;

    public static final String USUARIO_INCLUSAO_ID = "usuarioInclusaoId";
    public static final String DATA_HORA_INCLUSAO = "dataHoraInclusao";
    public static final String USUARIO_ALTERACAO_ID = "usuarioAlteracaoId";
    public static final String DATA_HORA_ALTERACAO = "dataHoraAlteracao";
}
