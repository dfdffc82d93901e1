/*
 * JPA static metamodel for the entity: the provider fills the volatile attribute fields at startup
 * for type-safe criteria queries, and the string constants carry the same attribute names for
 * string-based queries.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoValorSociedadeProfissionalEntity.class)
public abstract class AndamentoValorSociedadeProfissionalEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<AndamentoValorSociedadeProfissionalEntity, AndamentoEntity> andamento;
	public static volatile SingularAttribute<AndamentoValorSociedadeProfissionalEntity, Long> id;
	public static volatile SingularAttribute<AndamentoValorSociedadeProfissionalEntity, ValorSociedadeProfissionalEntity> valorSociedadeProfissional;

	/**
	 * These must match the entity's field names exactly, or lookups by name fail.
	 */
	public static final String ANDAMENTO = "andamento";
	public static final String ID = "id";
	public static final String VALOR_SOCIEDADE_PROFISSIONAL = "valorSociedadeProfissional";

}
