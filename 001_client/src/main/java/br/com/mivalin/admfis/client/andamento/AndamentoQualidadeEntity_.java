/*
 * JPA static metamodel for AndamentoQualidadeEntity. The provider fills the typed attributes at
 * startup for use in Criteria queries, so they are null before initialization. The string
 * constants give the same attribute names for string-based queries.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoQualidadeEntity.class)
public abstract class AndamentoQualidadeEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<AndamentoQualidadeEntity, String> observacao;
	public static volatile SingularAttribute<AndamentoQualidadeEntity, AndamentoEntity> andamento;
	public static volatile SingularAttribute<AndamentoQualidadeEntity, Boolean> aprovado;
	public static volatile SingularAttribute<AndamentoQualidadeEntity, Long> id;

	/**
	 * These constants must match the entity's field names exactly, or queries built from them
	 * fail.
	 */
	public static final String OBSERVACAO = "observacao";
	public static final String ANDAMENTO = "andamento";
	public static final String APROVADO = "aprovado";
	public static final String ID = "id";

}
