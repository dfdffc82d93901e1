/*
 * Static JPA metamodel for the evaluation entity: the provider fills the volatile attribute fields
 * for type-safe criteria queries, while the string constants give the same attribute names for
 * string-based paths. Inherited attributes come from the parent metamodel.
 */
package br.com.mivalin.admfis.client.avaliacao;

import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AvaliacaoEntity.class)
public abstract class AvaliacaoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<AvaliacaoEntity, SolicitacaoEntity> solicitacao;
	public static volatile SingularAttribute<AvaliacaoEntity, String> observacao;
	public static volatile SingularAttribute<AvaliacaoEntity, Boolean> aprovado;
	public static volatile SingularAttribute<AvaliacaoEntity, Long> id;

	public static final String SOLICITACAO = "solicitacao";
	public static final String OBSERVACAO = "observacao";
	public static final String APROVADO = "aprovado";
	public static final String ID = "id";

}
