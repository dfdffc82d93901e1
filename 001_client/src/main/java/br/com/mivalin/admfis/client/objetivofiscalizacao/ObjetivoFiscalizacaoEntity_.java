/*
 * Static JPA metamodel for ObjetivoFiscalizacaoEntity. The provider fills the volatile attribute
 * fields at startup for type-checked Criteria queries, and the string constants repeat the
 * attribute names for string-based queries. Only persistent fields appear, so complemento and
 * objetivoFiscalizacaoNivel have no entries.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ObjetivoFiscalizacaoEntity.class)
public abstract class ObjetivoFiscalizacaoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SetAttribute<ObjetivoFiscalizacaoEntity, ObjetivoFiscalizacaoTributoEntity> listaObjetivoTributo;
	public static volatile SetAttribute<ObjetivoFiscalizacaoEntity, ObjetivoFiscalizacaoNivelEntity> listaObjetivoNivel;
	public static volatile SingularAttribute<ObjetivoFiscalizacaoEntity, String> codigo;
	public static volatile SingularAttribute<ObjetivoFiscalizacaoEntity, Long> id;
	public static volatile SingularAttribute<ObjetivoFiscalizacaoEntity, String> descricao;

	/**
	 * Each constant must stay equal to the matching field name in the entity.
	 */
	public static final String LISTA_OBJETIVO_TRIBUTO = "listaObjetivoTributo";
	public static final String LISTA_OBJETIVO_NIVEL = "listaObjetivoNivel";
	public static final String CODIGO = "codigo";
	public static final String ID = "id";
	public static final String DESCRICAO = "descricao";
}
