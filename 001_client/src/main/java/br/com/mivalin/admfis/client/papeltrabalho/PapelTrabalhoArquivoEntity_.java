/*
 * Static JPA metamodel for PapelTrabalhoArquivoEntity, adding the nomeArquivo and arquivo
 * attributes to those inherited from the base metamodel.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PapelTrabalhoArquivoEntity.class)
public abstract class PapelTrabalhoArquivoEntity_ extends PapelTrabalhoBaseEntity_ {

	public static volatile SingularAttribute<PapelTrabalhoArquivoEntity, String> nomeArquivo;
	public static volatile SingularAttribute<PapelTrabalhoArquivoEntity, byte[]> arquivo;


	/**
	 * Plain string names of the attributes above, for APIs that take a field name.
	 */
	public static final String NOME_ARQUIVO = "nomeArquivo";
	public static final String ARQUIVO = "arquivo";
}
