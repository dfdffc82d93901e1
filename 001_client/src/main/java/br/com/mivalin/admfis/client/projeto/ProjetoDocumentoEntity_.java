/*
 * JPA static metamodel for ProjetoDocumentoEntity, populated by the persistence provider for
 * type-checked criteria queries. It covers the project and document links, complement text, file
 * name, raw file bytes and id, with string constants naming the same attributes for string-based
 * paths.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProjetoDocumentoEntity.class)
public abstract class ProjetoDocumentoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<ProjetoDocumentoEntity, ProjetoEntity> projeto;
	public static volatile SingularAttribute<ProjetoDocumentoEntity, String> complemento;
	public static volatile SingularAttribute<ProjetoDocumentoEntity, String> nomeArquivo;
	public static volatile SingularAttribute<ProjetoDocumentoEntity, DocumentoEntity> documento;
	/**
	 * Typed as byte[], so queries selecting this path load the whole file content.
	 */
	public static volatile SingularAttribute<ProjetoDocumentoEntity, byte[]> arquivo;
	public static volatile SingularAttribute<ProjetoDocumentoEntity, Long> id;
	
	/**
	 * Constants must match the entity's field names exactly for string paths to resolve.
	 */
	public static final String PROJETO = "projeto";
	public static final String COMPLEMENTO = "complemento";
	public static final String NOME_ARQUIVO = "nomeArquivo";
	public static final String DOCUMENTO = "documento";
	public static final String ARQUIVO = "arquivo";
	public static final String ID = "id";
}
