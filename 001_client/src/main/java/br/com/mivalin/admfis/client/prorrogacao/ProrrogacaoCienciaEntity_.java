/*
 * Static JPA metamodel for ProrrogacaoCienciaEntity, letting Criteria queries refer to its
 * persistent attributes with checked types, and the String constants refer to them by name. The
 * provider fills the volatile attribute fields when the persistence unit starts, so they are null
 * before that. Only persistent fields appear here; nomeArquivo and arquivo are transient and have
 * no entry. Inherited attributes come from UsuarioMultiTenantEntity_.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.QualificacaoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProrrogacaoCienciaEntity.class)
public abstract class ProrrogacaoCienciaEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, String> numeroAr;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, String> rg;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, String> orgaoEmissor;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, LocalDateTime> dataHoraCiencia;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, String> cpf;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, String> nome;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, Long> id;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, ProrrogacaoEntity> prorrogacao;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, QualificacaoType> tipoQualificacao;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, String> numeroEdital;
	public static volatile SingularAttribute<ProrrogacaoCienciaEntity, CienciaType> tipoCiencia;

	/**
	 * Each constant must equal the entity's field name exactly. Renaming a field without updating
	 * its constant breaks string-based paths at run time rather than at compile time.
	 */
	public static final String NUMERO_AR = "numeroAr";
	public static final String RG = "rg";
	public static final String ORGAO_EMISSOR = "orgaoEmissor";
	public static final String DATA_HORA_CIENCIA = "dataHoraCiencia";
	public static final String CPF = "cpf";
	public static final String NOME = "nome";
	public static final String ID = "id";
	public static final String PRORROGACAO = "prorrogacao";
	public static final String TIPO_QUALIFICACAO = "tipoQualificacao";
	public static final String NUMERO_EDITAL = "numeroEdital";
	public static final String TIPO_CIENCIA = "tipoCiencia";

}
