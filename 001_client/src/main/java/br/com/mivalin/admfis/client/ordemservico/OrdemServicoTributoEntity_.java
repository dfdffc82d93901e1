/*
 * JPA static metamodel for OrdemServicoTributoEntity. The persistence provider fills each
 * SingularAttribute at startup, so criteria queries can refer to the entity's fields with type
 * checking. Inherited attributes come from UsuarioMultiTenantEntity_.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OrdemServicoTributoEntity.class)
public abstract class OrdemServicoTributoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<OrdemServicoTributoEntity, LocalDate> inicioEfetivo;
	public static volatile SingularAttribute<OrdemServicoTributoEntity, TributoFiscalEntity> tributo;
	public static volatile SingularAttribute<OrdemServicoTributoEntity, LocalDate> inicio;
	public static volatile SingularAttribute<OrdemServicoTributoEntity, Long> id;
	public static volatile SingularAttribute<OrdemServicoTributoEntity, LocalDate> fim;
	public static volatile SingularAttribute<OrdemServicoTributoEntity, OrdemServicoEntity> ordemServico;
	public static volatile SingularAttribute<OrdemServicoTributoEntity, LocalDate> fimEfetivo;

	/**
	 * These string constants repeat the entity's field names for string-based queries, so they
	 * must change together with those fields.
	 */
	public static final String INICIO_EFETIVO = "inicioEfetivo";
	public static final String TRIBUTO = "tributo";
	public static final String INICIO = "inicio";
	public static final String ID = "id";
	public static final String FIM = "fim";
	public static final String ORDEM_SERVICO = "ordemServico";
	public static final String FIM_EFETIVO = "fimEfetivo";

}
