/*
 * Static JPA metamodel for LogEnvioEntity. The JPA provider fills the volatile attribute fields at
 * startup, so they stay null until then. The String constants repeat the entity's field names for
 * string-based queries. Both sets must be renamed whenever an entity field is renamed.
 */
package br.com.mivalin.admfis.client.logenvio;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(LogEnvioEntity.class)
public abstract class LogEnvioEntity_ extends UsuarioMultiTenantEntity_ {

	/**
	 * Typed handle for the one-to-one andamento association, usable in criteria joins.
	 */
	public static volatile SingularAttribute<LogEnvioEntity, AndamentoEntity> andamento;
	public static volatile SingularAttribute<LogEnvioEntity, String> xml;
	public static volatile SingularAttribute<LogEnvioEntity, Long> id;
	public static volatile SingularAttribute<LogEnvioEntity, String> destino;
	public static volatile SingularAttribute<LogEnvioEntity, EnvioType> tipoEnvio;
	public static volatile SingularAttribute<LogEnvioEntity, LocalDateTime> dataEnvio;

	public static final String ANDAMENTO = "andamento";
	public static final String XML = "xml";
	public static final String ID = "id";
	public static final String DESTINO = "destino";
	public static final String TIPO_ENVIO = "tipoEnvio";
	public static final String DATA_ENVIO = "dataEnvio";

}
