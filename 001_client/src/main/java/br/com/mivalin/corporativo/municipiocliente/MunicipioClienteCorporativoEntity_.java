/*
 * JPA static metamodel for MunicipioClienteCorporativoEntity, used to build type-checked Criteria
 * queries. The persistence provider fills the volatile attribute fields when the persistence unit
 * starts, so they are null before then. The String constants repeat the same attribute names for
 * string-based paths and must match the entity's field names exactly.
 */
package br.com.mivalin.corporativo.municipiocliente;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(MunicipioClienteCorporativoEntity.class)
public abstract class MunicipioClienteCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<MunicipioClienteCorporativoEntity, Long> id;
    public static volatile SingularAttribute<MunicipioClienteCorporativoEntity, Long> codigo;
    public static volatile SingularAttribute<MunicipioClienteCorporativoEntity, String> nome;
    public static volatile SingularAttribute<MunicipioClienteCorporativoEntity, String> url;
    public static final String ID = "id";
    public static final String CODIGO = "codigo";
    public static final String NOME = "nome";
    public static final String URL = "url";
}
