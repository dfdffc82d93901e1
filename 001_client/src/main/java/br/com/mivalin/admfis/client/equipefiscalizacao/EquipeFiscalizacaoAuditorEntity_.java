/*
 * Static JPA metamodel for the team-auditor link entity. The persistence provider fills the
 * volatile attribute fields at startup for type-safe Criteria queries. The String constants give
 * the same attribute names for string-based queries, so both must change together when an entity
 * field is renamed.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Referente a tabela EQUIPE_FISCALIZACAO_AUDITOR
 * 
 */
@StaticMetamodel(EquipeFiscalizacaoAuditorEntity.class)
public abstract class EquipeFiscalizacaoAuditorEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<EquipeFiscalizacaoAuditorEntity, EquipeFiscalizacaoEntity> equipeFiscalizacao;
	public static volatile SingularAttribute<EquipeFiscalizacaoAuditorEntity, AuditorEntity> auditor;
	public static volatile SingularAttribute<EquipeFiscalizacaoAuditorEntity, Long> id;

	public static final String EQUIPE_FISCALIZACAO = "equipeFiscalizacao";
	public static final String AUDITOR = "auditor";
	public static final String ID = "id";

}
