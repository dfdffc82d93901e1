/*
 * Holds the JPA static metamodel for OrdemServicoDocumentoEntity, which links each attached
 * document to its service order and DocumentoEntity, with a file name, a complement and the raw
 * file bytes. The provider assigns the volatile SingularAttribute fields at startup for type-safe
 * criteria queries. The String constants repeat the attribute names for queries built from text
 * and must stay equal to the entity's field names.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OrdemServicoDocumentoEntity.class)
public abstract class OrdemServicoDocumentoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<OrdemServicoDocumentoEntity, String> complemento;
	public static volatile SingularAttribute<OrdemServicoDocumentoEntity, String> nomeArquivo;
	public static volatile SingularAttribute<OrdemServicoDocumentoEntity, DocumentoEntity> documento;
	public static volatile SingularAttribute<OrdemServicoDocumentoEntity, byte[]> arquivo;
	public static volatile SingularAttribute<OrdemServicoDocumentoEntity, Long> id;
	public static volatile SingularAttribute<OrdemServicoDocumentoEntity, OrdemServicoEntity> ordemServico;

	public static final String COMPLEMENTO = "complemento";
	public static final String NOME_ARQUIVO = "nomeArquivo";
	public static final String DOCUMENTO = "documento";
	public static final String ARQUIVO = "arquivo";
	public static final String ID = "id";
	public static final String ORDEM_SERVICO = "ordemServico";

}
