/*
 * JPA static metamodel for RoteiroTributoEntity. The provider assigns the volatile attributes at
 * startup, leaving them null before that. The String constants name each attribute for
 * string-based queries.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(RoteiroTributoEntity.class)
public abstract class RoteiroTributoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<RoteiroTributoEntity, Boolean> seleciona;
	public static volatile SingularAttribute<RoteiroTributoEntity, TributoFiscalEntity> tributo;
	public static volatile SingularAttribute<RoteiroTributoEntity, RoteiroEntity> roteiro;
	public static volatile SingularAttribute<RoteiroTributoEntity, Long> id;

	/**
	 * Each constant must match the entity's field name exactly, or string-based queries on that
	 * attribute fail.
	 */
	public static final String SELECIONA = "seleciona";
	public static final String TRIBUTO = "tributo";
	public static final String ROTEIRO = "roteiro";
	public static final String ID = "id";

}
