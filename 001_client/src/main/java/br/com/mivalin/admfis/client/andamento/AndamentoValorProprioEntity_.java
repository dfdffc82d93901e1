/*
 * JPA static metamodel for AndamentoValorProprioEntity. The provider fills the volatile
 * SingularAttribute fields for type-safe criteria queries, and the String constants hold the same
 * attribute names for string-based queries.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoValorProprioEntity.class)
public abstract class AndamentoValorProprioEntity_ extends UsuarioMultiTenantEntity_ {
	
	public static volatile SingularAttribute<AndamentoValorProprioEntity, ValorProprioEntity> valorProprio;
	public static volatile SingularAttribute<AndamentoValorProprioEntity, AndamentoEntity> andamento;
	public static volatile SingularAttribute<AndamentoValorProprioEntity, Long> id;
	public static final String VALOR_PROPRIO = "valorProprio";
	public static final String ANDAMENTO = "andamento";
	public static final String ID = "id";

}
