/*
 * Holds the JPA static metamodel for OrdemServicoAuditorEntity. The provider fills the volatile
 * SingularAttribute fields at startup for type-safe criteria queries, and the String constants
 * give the same attribute names for queries built from text. Each constant must match its entity
 * field name exactly, or name-based queries will not resolve.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OrdemServicoAuditorEntity.class)
public abstract class OrdemServicoAuditorEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<OrdemServicoAuditorEntity, String> observacao;
	public static volatile SingularAttribute<OrdemServicoAuditorEntity, AuditorEntity> auditor;
	public static volatile SingularAttribute<OrdemServicoAuditorEntity, Long> id;
	public static volatile SingularAttribute<OrdemServicoAuditorEntity, OrdemServicoEntity> ordemServico;
	public static volatile SingularAttribute<OrdemServicoAuditorEntity, LocalDateTime> dataCiencia;

	public static final String OBSERVACAO = "observacao";
	public static final String AUDITOR = "auditor";
	public static final String ID = "id";
	public static final String ORDEM_SERVICO = "ordemServico";
	public static final String DATA_CIENCIA = "dataCiencia";

}
