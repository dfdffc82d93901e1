/*
 * Static JPA metamodel for ObjetivoFiscalizacaoTributoEntity with its three persistent attributes.
 * The code, description and competencia getters read through tributo, so they have no entries. The
 * string constants repeat the attribute names for string-based queries.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ObjetivoFiscalizacaoTributoEntity.class)
public abstract class ObjetivoFiscalizacaoTributoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<ObjetivoFiscalizacaoTributoEntity, ObjetivoFiscalizacaoEntity> objetivoFiscalizacao;
	public static volatile SingularAttribute<ObjetivoFiscalizacaoTributoEntity, TributoFiscalEntity> tributo;
	public static volatile SingularAttribute<ObjetivoFiscalizacaoTributoEntity, Long> id;

	public static final String OBJETIVO_FISCALIZACAO = "objetivoFiscalizacao";
	public static final String TRIBUTO = "tributo";
	public static final String ID = "id";
}
