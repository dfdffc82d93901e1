/*
 * Static JPA metamodel of the team entity. The provider fills the volatile fields at startup:
 * codigo, descricao, gestor and id as SingularAttribute, the member set as SetAttribute and the
 * dynamic columns as MapAttribute of String to String, matching the entity's field types. The
 * String constants repeat the field names for string-based queries and must change whenever an
 * entity field is renamed.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.MapAttribute;
import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Referente a tabela EQUIPE_FISCALIZACAO
 * 
 */
@StaticMetamodel(EquipeFiscalizacaoEntity.class)
public abstract class EquipeFiscalizacaoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<EquipeFiscalizacaoEntity, String> codigo;
	public static volatile SetAttribute<EquipeFiscalizacaoEntity, EquipeFiscalizacaoAuditorEntity> listaEquipeFiscalizacaoAuditor;
	public static volatile SingularAttribute<EquipeFiscalizacaoEntity, AuditorEntity> gestor;
	public static volatile SingularAttribute<EquipeFiscalizacaoEntity, Long> id;
	public static volatile MapAttribute<EquipeFiscalizacaoEntity, String, String> dynamicColumn;
	public static volatile SingularAttribute<EquipeFiscalizacaoEntity, String> descricao;

	public static final String CODIGO = "codigo";
	public static final String LISTA_EQUIPE_FISCALIZACAO_AUDITOR = "listaEquipeFiscalizacaoAuditor";
	public static final String GESTOR = "gestor";
	public static final String ID = "id";
	public static final String DYNAMIC_COLUMN = "dynamicColumn";
	public static final String DESCRICAO = "descricao";

}
