/*
 * JPA static metamodel for RoteiroDocumentoEntity, giving type-checked attribute handles for
 * Criteria queries. The persistence provider fills the volatile static fields at startup, so they
 * are null before that. The String constants name the same attributes for string-based queries.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(RoteiroDocumentoEntity.class)
public abstract class RoteiroDocumentoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<RoteiroDocumentoEntity, Boolean> seleciona;
	public static volatile SingularAttribute<RoteiroDocumentoEntity, Boolean> obrigatorio;
	public static volatile SingularAttribute<RoteiroDocumentoEntity, DocumentoEntity> documento;
	public static volatile SingularAttribute<RoteiroDocumentoEntity, RoteiroEntity> roteiro;
	public static volatile SingularAttribute<RoteiroDocumentoEntity, Long> id;

	/**
	 * Each constant must equal its entity field name.
	 */
	public static final String SELECIONA = "seleciona";
	public static final String OBRIGATORIO = "obrigatorio";
	public static final String DOCUMENTO = "documento";
	public static final String ROTEIRO = "roteiro";
	public static final String ID = "id";
}
