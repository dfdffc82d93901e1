/*
 * JPA static metamodel for RoteiroEntity. The provider fills the volatile static attributes at
 * startup: SingularAttribute for plain fields and SetAttribute for the two child sets. The String
 * constants name the same attributes for string-based queries.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.mivalin.admfis.client.type.RoteiroType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(RoteiroEntity.class)
public abstract class RoteiroEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<RoteiroEntity, String> texto;
	public static volatile SingularAttribute<RoteiroEntity, RoteiroType> tipo;
	public static volatile SingularAttribute<RoteiroEntity, String> titulo;
	public static volatile SingularAttribute<RoteiroEntity, Long> id;
	/**
	 * SetAttribute rather than SingularAttribute because these fields are Set collections; use
	 * them for joins in Criteria queries.
	 */
	public static volatile SetAttribute<RoteiroEntity, RoteiroDocumentoEntity> listaRoteiroDocumento;
	public static volatile SetAttribute<RoteiroEntity, RoteiroTributoEntity> listaRoteiroTributo;

	public static final String TEXTO = "texto";
	public static final String TIPO = "tipo";
	public static final String TITULO = "titulo";
	public static final String ID = "id";
	public static final String LISTA_ROTEIRO_DOCUMENTO = "listaRoteiroDocumento";
	public static final String LISTA_ROTEIRO_TRIBUTO = "listaRoteiroTributo";

}
