/*
 * JPA static metamodel for AndamentoCienciaEntity, giving type-safe attribute handles for Criteria
 * queries together with their string names; inherited attributes come from
 * UsuarioMultiTenantEntity_.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.QualificacaoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoCienciaEntity.class)
public abstract class AndamentoCienciaEntity_ extends UsuarioMultiTenantEntity_ {

	/**
	 * The persistence provider assigns these fields when it initialises the metamodel, so they are
	 * null before then; volatile makes that assignment visible across threads.
	 */
	public static volatile SingularAttribute<AndamentoCienciaEntity, String> nome;
	public static volatile SingularAttribute<AndamentoCienciaEntity, QualificacaoType> tipoQualificacao;
	public static volatile SingularAttribute<AndamentoCienciaEntity, String> numeroAr;
	public static volatile SingularAttribute<AndamentoCienciaEntity, AndamentoEntity> andamento;
	public static volatile SingularAttribute<AndamentoCienciaEntity, String> rg;
	public static volatile SingularAttribute<AndamentoCienciaEntity, String> orgaoEmissor;
	public static volatile SingularAttribute<AndamentoCienciaEntity, String> nomeArquivo;
	public static volatile SingularAttribute<AndamentoCienciaEntity, LocalDateTime> dataHoraCiencia;
	public static volatile SingularAttribute<AndamentoCienciaEntity, String> cpf;
	/**
	 * arquivo appears as an ordinary byte[] attribute here even though the entity maps it as a
	 * lazy, unaudited LOB.
	 */
	public static volatile SingularAttribute<AndamentoCienciaEntity, byte[]> arquivo;
	public static volatile SingularAttribute<AndamentoCienciaEntity, Long> id;
	public static volatile SingularAttribute<AndamentoCienciaEntity, String> numeroEdital;
	public static volatile SingularAttribute<AndamentoCienciaEntity, CienciaType> tipoCiencia;

	/**
	 * Each constant mirrors a field name of AndamentoCienciaEntity and must change with it;
	 * ignoraDocumentoSalvoNaoFinalizado has no entry because it is transient.
	 */
	public static final String NOME = "nome";
	public static final String TIPO_QUALIFICACAO = "tipoQualificacao";
	public static final String NUMERO_AR = "numeroAr";
	public static final String ANDAMENTO = "andamento";
	public static final String RG = "rg";
	public static final String ORGAO_EMISSOR = "orgaoEmissor";
	public static final String NOME_ARQUIVO = "nomeArquivo";
	public static final String DATA_HORA_CIENCIA = "dataHoraCiencia";
	public static final String CPF = "cpf";
	public static final String ARQUIVO = "arquivo";
	public static final String ID = "id";
	public static final String NUMERO_EDITAL = "numeroEdital";
	public static final String TIPO_CIENCIA = "tipoCiencia";
}
