/*
 * Static metamodel for the link entity, with typed attributes for criteria queries. TRIBUTO_FISCAL
 * equals the literal that the parent entity passes to searchAllBy.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(TributoFiscalObrigacaoAcessoriaEntity.class)
public abstract class TributoFiscalObrigacaoAcessoriaEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<TributoFiscalObrigacaoAcessoriaEntity, Long> id;
	public static volatile SingularAttribute<TributoFiscalObrigacaoAcessoriaEntity, ObrigacaoAcessoriaEntity> obrigacaoAcessoria;
	public static volatile SingularAttribute<TributoFiscalObrigacaoAcessoriaEntity, TributoFiscalEntity> tributoFiscal;

	public static final String ID = "id";
	public static final String OBRIGACAO_ACESSORIA = "obrigacaoAcessoria";
	public static final String TRIBUTO_FISCAL = "tributoFiscal";

}
