/*
 * JPA static metamodel for AndamentoDocumentoEntity, giving typed attribute handles and matching
 * name constants for criteria queries; the superclass metamodel supplies the multi-tenant user
 * attributes.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoDocumentoEntity.class)
public abstract class AndamentoDocumentoEntity_ extends UsuarioMultiTenantEntity_ {

	/**
	 * The persistence provider fills these volatile fields when the persistence unit starts, so
	 * they are null before then; each string constant below must equal its attribute's name.
	 */
	public static volatile SingularAttribute<AndamentoDocumentoEntity, AndamentoEntity> andamento;
	public static volatile SingularAttribute<AndamentoDocumentoEntity, String> complemento;
	public static volatile SingularAttribute<AndamentoDocumentoEntity, String> nomeArquivo;
	public static volatile SingularAttribute<AndamentoDocumentoEntity, DocumentoEntity> documento;
	public static volatile SingularAttribute<AndamentoDocumentoEntity, byte[]> arquivo;
	public static volatile SingularAttribute<AndamentoDocumentoEntity, Long> id;

	public static final String ANDAMENTO = "andamento";
	public static final String COMPLEMENTO = "complemento";
	public static final String NOME_ARQUIVO = "nomeArquivo";
	public static final String DOCUMENTO = "documento";
	public static final String ARQUIVO = "arquivo";
	public static final String ID = "id";

}
