/*
 * Static JPA metamodel of PapelTrabalhoBaseEntity, extended by PapelTrabalhoEntity_ and
 * PapelTrabalhoArquivoEntity_.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PapelTrabalhoBaseEntity.class)
public abstract class PapelTrabalhoBaseEntity_ extends UsuarioMultiTenantEntity_ {

	/**
	 * Typed attributes, filled in by the JPA provider when the persistence unit starts.
	 */
	public static volatile SingularAttribute<PapelTrabalhoBaseEntity, PapelTrabalhoType> tipo;
	public static volatile SingularAttribute<PapelTrabalhoBaseEntity, Boolean> ativo;
	public static volatile SingularAttribute<PapelTrabalhoBaseEntity, Long> id;
	public static volatile SingularAttribute<PapelTrabalhoBaseEntity, String> descricao;


	/**
	 * Name constants used by filter builders, for example ATIVO and TIPO in
	 * PapelTrabalhoArquivoService.
	 */
	public static final String TIPO = "tipo";
	public static final String ATIVO = "ativo";
	public static final String ID = "id";
	public static final String DESCRICAO = "descricao";
}
