/*
 * JPA static metamodel for ProjetoAuditorEntity, whose attribute fields the persistence provider
 * fills at startup for type-checked criteria paths. The string constants repeat the same attribute
 * names for string-based queries, and inherited base attributes come from
 * UsuarioMultiTenantEntity_.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProjetoAuditorEntity.class)
public abstract class ProjetoAuditorEntity_ extends UsuarioMultiTenantEntity_ {
	public static volatile SingularAttribute<ProjetoAuditorEntity, String> observacao;
	public static volatile SingularAttribute<ProjetoAuditorEntity, ProjetoEntity> projeto;
	public static volatile SingularAttribute<ProjetoAuditorEntity, AuditorEntity> auditor;
	public static volatile SingularAttribute<ProjetoAuditorEntity, Long> id;
	public static volatile SingularAttribute<ProjetoAuditorEntity, LocalDateTime> dataCiencia;
	
	/**
	 * Each constant must equal the entity's field name, or string-based paths stop resolving.
	 */
	public static final String OBSERVACAO = "observacao";
	public static final String PROJETO = "projeto";
	public static final String AUDITOR = "auditor";
	public static final String ID = "id";
	public static final String DATA_CIENCIA = "dataCiencia";
}
