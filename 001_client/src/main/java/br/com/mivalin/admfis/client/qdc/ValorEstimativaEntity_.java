/*
 * Static JPA metamodel for ValorEstimativaEntity, adding the typed id attribute and its name
 * constant for criteria queries.
 */
package br.com.mivalin.admfis.client.qdc;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ValorEstimativaEntity.class)
public abstract class ValorEstimativaEntity_ extends ValorQuadroEntity_ {

	public static volatile SingularAttribute<ValorEstimativaEntity, Long> id;

	public static final String ID = "id";

}
