/*
 * JPA static metamodel for TributoFiscalTributoEntity. At startup the provider fills the volatile
 * SingularAttribute fields for type-checked criteria queries, and the inherited parent metamodel
 * covers the base-class attributes.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(TributoFiscalTributoEntity.class)
public abstract class TributoFiscalTributoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<TributoFiscalTributoEntity, TributoUsoType> tipoUsoTributo;
	public static volatile SingularAttribute<TributoFiscalTributoEntity, TributoCorporativoEntity> tributo;
	public static volatile SingularAttribute<TributoFiscalTributoEntity, Long> id;
	public static volatile SingularAttribute<TributoFiscalTributoEntity, TributoFiscalEntity> tributoFiscal;
	/**
	 * These names must match the entity's field names exactly; renaming a field means updating its
	 * constant as well.
	 */
	public static final String TIPO_USO_TRIBUTO = "tipoUsoTributo";
	public static final String TRIBUTO = "tributo";
	public static final String ID = "id";
	public static final String TRIBUTO_FISCAL = "tributoFiscal";
}
