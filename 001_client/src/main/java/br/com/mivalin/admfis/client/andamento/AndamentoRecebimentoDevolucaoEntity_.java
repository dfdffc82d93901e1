/*
 * JPA static metamodel for AndamentoRecebimentoDevolucaoEntity, filled by the provider at startup
 * for Criteria queries. Both association attributes are typed AndamentoEntity. The string
 * constants repeat the field names for string-based queries.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoRecebimentoDevolucaoEntity.class)
public abstract class AndamentoRecebimentoDevolucaoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<AndamentoRecebimentoDevolucaoEntity, AndamentoEntity> andamento;
	public static volatile SingularAttribute<AndamentoRecebimentoDevolucaoEntity, AndamentoEntity> recebimentoDevolucao;
	public static volatile SingularAttribute<AndamentoRecebimentoDevolucaoEntity, Long> id;

	/**
	 * Must stay equal to the entity's field names.
	 */
	public static final String ANDAMENTO = "andamento";
	public static final String RECEBIMENTO_DEVOLUCAO = "recebimentoDevolucao";
	public static final String ID = "id";

}
