/*
 * JPA static metamodel for ObrigacaoAcessoriaEntity, with typed attributes for criteria queries
 * and string constants that repeat the same attribute names. It extends the
 * UsuarioMultiTenantEntity metamodel, so inherited attributes can be reached through it too.
 */
package br.com.mivalin.admfis.client.obrigacaoacessoria;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ObrigacaoAcessoriaEntity.class)
public abstract class ObrigacaoAcessoriaEntity_ extends UsuarioMultiTenantEntity_ {

	// ---------------------------------------------------------
	// Atributos Mapeados
	// ---------------------------------------------------------
	public static volatile SingularAttribute<ObrigacaoAcessoriaEntity, String> codigo;
	/**
	 * The persistence provider fills these volatile fields when the persistence unit starts, and
	 * they stay null before that.
	 */
	public static volatile SingularAttribute<ObrigacaoAcessoriaEntity, Long> id;
	public static volatile SingularAttribute<ObrigacaoAcessoriaEntity, String> descricao;

	// ---------------------------------------------------------
	// Nomes dos Atributos
	// ---------------------------------------------------------
	public static final String CODIGO = "codigo";
	/**
	 * Each constant must match its field name above exactly, because it stands in for that
	 * attribute as a plain string.
	 */
	public static final String ID = "id";
	public static final String DESCRICAO = "descricao";
}
