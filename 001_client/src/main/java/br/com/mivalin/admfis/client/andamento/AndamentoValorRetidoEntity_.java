/*
 * JPA static metamodel for AndamentoValorRetidoEntity. The provider fills the volatile attributes
 * used by typed queries such as the duplicate check in the listener, and the String constants give
 * the same names for string-based queries.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoValorRetidoEntity.class)
public abstract class AndamentoValorRetidoEntity_ extends UsuarioMultiTenantEntity_ {
	
	public static volatile SingularAttribute<AndamentoValorRetidoEntity, AndamentoEntity> andamento;
	public static volatile SingularAttribute<AndamentoValorRetidoEntity, Long> id;
	public static volatile SingularAttribute<AndamentoValorRetidoEntity, ValorRetidoEntity> valorRetido;
	public static final String ANDAMENTO = "andamento";
	public static final String ID = "id";
	public static final String VALOR_RETIDO = "valorRetido";

}
