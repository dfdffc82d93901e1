package br.com.mivalin.admfis.client.processoeletronico;

import javax.persistence.metamodel.StaticMetamodel;

/**
 * The persister JPA metamodel class for the {@link ProcessoEletronicoItemEntity} entity.
 */
@StaticMetamodel(value = ProcessoEletronicoItemEntity.class)
public abstract class ProcessoEletronicoItemEntity_ extends br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemBaseEntity_ {
}
