package br.com.mivalin.corporativo.cargo;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(CargoCorporativoEntity.class)
public abstract class CargoCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<CargoCorporativoEntity, Long> id;
    public static volatile SingularAttribute<CargoCorporativoEntity, String> descricao;
    public static final String ID = "id";
    public static final String DESCRICAO = "descricao";
}
