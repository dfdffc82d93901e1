/*
 * Metamodel of PapelTrabalhoEntity, adding nothing to the base attributes.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PapelTrabalhoEntity.class)
public abstract class PapelTrabalhoEntity_ extends PapelTrabalhoBaseEntity_ {

}
