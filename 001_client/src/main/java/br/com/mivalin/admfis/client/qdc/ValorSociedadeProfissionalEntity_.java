/*
 * Static JPA metamodel for ValorSociedadeProfissionalEntity, extending the shared quadro
 * metamodel. It exposes the three tier quantities, the three unit values and the id as typed
 * attributes for criteria-style queries. Each name is repeated as a string constant for APIs that
 * take property paths as text.
 */
package br.com.mivalin.admfis.client.qdc;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ValorSociedadeProfissionalEntity.class)
@SuppressWarnings("java:S119")
public abstract class ValorSociedadeProfissionalEntity_ extends ValorQuadroEntity_{

	/**
	 * These are left unassigned here. The JPA provider sets these volatile fields when the
	 * persistence unit starts, so they are null before that.
	 */
	public static volatile SingularAttribute<ValorSociedadeProfissionalEntity, Long> quantidadeUnico;
	public static volatile SingularAttribute<ValorSociedadeProfissionalEntity, Long> quantidadeProfissionalMedio;
	public static volatile SingularAttribute<ValorSociedadeProfissionalEntity, Long> quantidadeProfissionalSuperior;
	public static volatile SingularAttribute<ValorSociedadeProfissionalEntity, BigDecimal> valorUnitarioUnico;
	public static volatile SingularAttribute<ValorSociedadeProfissionalEntity, Long> id;
	public static volatile SingularAttribute<ValorSociedadeProfissionalEntity, BigDecimal> valorUnitarioProfissionalMedio;
	public static volatile SingularAttribute<ValorSociedadeProfissionalEntity, BigDecimal> valorUnitarioProfissionalSuperior;

	public static final String QUANTIDADE_UNICO = "quantidadeUnico";
	public static final String QUANTIDADE_PROFISSIONAL_MEDIO = "quantidadeProfissionalMedio";
	public static final String QUANTIDADE_PROFISSIONAL_SUPERIOR = "quantidadeProfissionalSuperior";
	public static final String VALOR_UNITARIO_UNICO = "valorUnitarioUnico";
	public static final String ID = "id";
	public static final String VALOR_UNITARIO_PROFISSIONAL_MEDIO = "valorUnitarioProfissionalMedio";
	public static final String VALOR_UNITARIO_PROFISSIONAL_SUPERIOR = "valorUnitarioProfissionalSuperior";
}
