/*
 * JPA static metamodel for ValorRetidoAtividadeEntity: the persistence provider fills the volatile
 * attribute fields for type-safe criteria queries, and the string constants hold the same
 * attribute names for text-based queries.
 */
package br.com.mivalin.admfis.client.qdc;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ValorRetidoAtividadeEntity.class)
public abstract class ValorRetidoAtividadeEntity_ extends BaseValorAtividadeEntity_ {

    public static volatile SingularAttribute<ValorRetidoAtividadeEntity, Long> id;
    public static volatile SingularAttribute<ValorRetidoAtividadeEntity, ValorRetidoEntity> valorRetido;

    public static final String ID = "id";
    public static final String VALOR_RETIDO = "valorRetido";

}
