/*
 * JPA static metamodel for ParametroSituacaoDividaEntity. The persistence provider fills the
 * volatile attributes at startup, which gives type-checked references for criteria and builder
 * queries.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamodel da entidade {@link ParametroSituacaoDividaEntity}.
 */
@StaticMetamodel(ParametroSituacaoDividaEntity.class)
public abstract class ParametroSituacaoDividaEntity_ extends CrudMultiTenantEntity_ {
    public static volatile SingularAttribute<ParametroSituacaoDividaEntity, String> codigo;
    public static volatile SingularAttribute<ParametroSituacaoDividaEntity, ParametroEntity> parametro;
    public static volatile SingularAttribute<ParametroSituacaoDividaEntity, Long> id;
    public static volatile SingularAttribute<ParametroSituacaoDividaEntity, String> descricao;

    /**
     * Each constant repeats an entity field name exactly, for string-based queries; renaming a
     * field without updating its constant breaks those queries.
     */
    public final static String CODIGO = "codigo";
    public final static String PARAMETRO = "parametro";
    public final static String ID = "id";
    public final static String DESCRICAO = "descricao";

}
