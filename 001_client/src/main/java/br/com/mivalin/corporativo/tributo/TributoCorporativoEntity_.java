/*
 * Static JPA metamodel for TributoCorporativoEntity. The JPA provider fills the volatile
 * SingularAttribute fields at startup, so criteria queries can refer to id, codigo, descricao and
 * idOriginal with type checks.
 */
package br.com.mivalin.corporativo.tributo;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(TributoCorporativoEntity.class)
public abstract class TributoCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<TributoCorporativoEntity, Long> id;
    public static volatile SingularAttribute<TributoCorporativoEntity, Long> codigo;
    public static volatile SingularAttribute<TributoCorporativoEntity, String> descricao;
    public static volatile SingularAttribute<TributoCorporativoEntity, Long> idOriginal;
    /**
     * These plain name constants must stay equal to the entity's field names. Renaming a field
     * means changing both the attribute and its constant.
     */
    public static final String ID = "id";
    public static final String CODIGO = "codigo";
    public static final String DESCRICAO = "descricao";
    public static final String ID_ORIGINAL = "idOriginal";
}
