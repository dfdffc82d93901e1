/*
 * JPA static metamodel for AndamentoCancelamentoEntity, adding its own attributes to those of
 * UsuarioMultiTenantEntity_. The typed attributes, filled in by the persistence provider, serve
 * criteria queries.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoCancelamentoEntity.class)
public abstract class AndamentoCancelamentoEntity_ extends UsuarioMultiTenantEntity_ {
	public static volatile SingularAttribute<AndamentoCancelamentoEntity, String> motivo;
	public static volatile SingularAttribute<AndamentoCancelamentoEntity, AndamentoEntity> andamento;
	public static volatile SingularAttribute<AndamentoCancelamentoEntity, LocalDateTime> dataHoraCancelamento;
	public static volatile SingularAttribute<AndamentoCancelamentoEntity, Long> id;

	/**
	 * Name constants matching the attributes above, for string-based references.
	 */
	public static final String MOTIVO = "motivo";
	public static final String ANDAMENTO = "andamento";
	public static final String DATA_HORA_CANCELAMENTO = "dataHoraCancelamento";
	public static final String ID = "id";
}
