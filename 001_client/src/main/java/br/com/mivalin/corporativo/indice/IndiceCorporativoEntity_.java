/*
 * Static metamodel for IndiceCorporativoEntity: typed handles filled by the JPA provider at
 * startup, plus name constants. nome, tipoValor and their constants must track the entity's field
 * names, which the package's search and column declarations also use as strings.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(IndiceCorporativoEntity.class)
public abstract class IndiceCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<IndiceCorporativoEntity, Long> id;
    public static volatile SingularAttribute<IndiceCorporativoEntity, String> nome;
    public static volatile SingularAttribute<IndiceCorporativoEntity, IndicadorEconomicoType> tipoValor;
    public static final String ID = "id";
    public static final String NOME = "nome";
    public static final String TIPO_VALOR = "tipoValor";
}
