/*
 * The static JPA metamodel for file items adds only the binary documento attribute. The inherited
 * item attributes come from the base metamodel.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProcessoEletronicoItemArquivoEntity.class)
public abstract class ProcessoEletronicoItemArquivoEntity_ extends ProcessoEletronicoItemBaseEntity_ {

    public static volatile SingularAttribute<ProcessoEletronicoItemArquivoEntity, byte[]> documento;

    public static final String DOCUMENTO = "documento";

}
