/*
 * JPA static metamodel for TributoFiscalEntity. The persistence provider fills the volatile
 * attribute fields when it starts, so criteria queries can name attributes with type checking. The
 * String constants give the same names for APIs that take attribute names as text.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(TributoFiscalEntity.class)
public abstract class TributoFiscalEntity_ extends UsuarioMultiTenantEntity_ {

	/**
	 * Null until the provider has initialized the metamodel. Each name must match an entity field
	 * exactly.
	 */
	public static volatile SingularAttribute<TributoFiscalEntity, String> codigo;
	public static volatile SingularAttribute<TributoFiscalEntity, TributoFiscalType> tipo;
	public static volatile SingularAttribute<TributoFiscalEntity, AcaoFiscalType> tipoAcaoFiscal;
	public static volatile SetAttribute<TributoFiscalEntity, TributoFiscalObrigacaoAcessoriaEntity> listaTributoFiscalObrigacaoAcessoria;
	public static volatile SingularAttribute<TributoFiscalEntity, Long> id;
	public static volatile SingularAttribute<TributoFiscalEntity, CompetenciaTributoFiscalType> competencia;
	public static volatile SetAttribute<TributoFiscalEntity, TributoFiscalTributoEntity> listaTributoFiscalTributo;
	public static volatile SingularAttribute<TributoFiscalEntity, String> descricao;

	/**
	 * Each constant must equal its field name. If an entity field is renamed and not renamed here,
	 * queries built from these constants fail at runtime rather than at compile time.
	 */
	public static final String CODIGO = "codigo";
	public static final String TIPO = "tipo";
	public static final String TIPO_ACAO_FISCAL = "tipoAcaoFiscal";
	public static final String LISTA_TRIBUTO_FISCAL_OBRIGACAO_ACESSORIA = "listaTributoFiscalObrigacaoAcessoria";
	public static final String ID = "id";
	public static final String COMPETENCIA = "competencia";
	public static final String LISTA_TRIBUTO_FISCAL_TRIBUTO = "listaTributoFiscalTributo";
	public static final String DESCRICAO = "descricao";

}
