/*
 * Static JPA metamodel for NaoInscritoEntity. The provider fills the typed attributes at startup,
 * and the String constants repeat the field names. Together they cover identity, name, cpfCnpj and
 * tipoCadastro, address parts, references to corporativo state and municipality entities, and a
 * string map. All must track the entity's field names.
 */
package br.com.mivalin.admfis.client.naoinscrito;

import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;
import br.com.mivalin.corporativo.estado.EstadoCorporativoEntity;
import br.com.mivalin.corporativo.municipio.MunicipioCorporativoEntity;

import javax.persistence.metamodel.MapAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(NaoInscritoEntity.class)
public abstract class NaoInscritoEntity_ extends UsuarioMultiTenantEntity_ {

	/**
	 * Typed handle for the reference to EstadoCorporativoEntity, so criteria can join to it.
	 */
	public static volatile SingularAttribute<NaoInscritoEntity, EstadoCorporativoEntity> estado;
	public static volatile SingularAttribute<NaoInscritoEntity, String> complemento;
	/**
	 * numero is typed as Long, so comparisons on it in criteria are numeric, not text.
	 */
	public static volatile SingularAttribute<NaoInscritoEntity, Long> numero;
	public static volatile SingularAttribute<NaoInscritoEntity, String> logradouro;
	public static volatile SingularAttribute<NaoInscritoEntity, String> bairro;
	public static volatile SingularAttribute<NaoInscritoEntity, MunicipioCorporativoEntity> municipio;
	public static volatile SingularAttribute<NaoInscritoEntity, String> nome;
	public static volatile SingularAttribute<NaoInscritoEntity, Long> id;
	public static volatile SingularAttribute<NaoInscritoEntity, String> cpfCnpj;
	public static volatile SingularAttribute<NaoInscritoEntity, CadastroType> tipoCadastro;
	/**
	 * A MapAttribute with String keys and values, so criteria reach it through a map join rather
	 * than as a plain field.
	 */
	public static volatile MapAttribute<NaoInscritoEntity, String, String> dynamicColumn;
	public static volatile SingularAttribute<NaoInscritoEntity, String> cep;

	public static final String ESTADO = "estado";
	public static final String COMPLEMENTO = "complemento";
	public static final String NUMERO = "numero";
	public static final String LOGRADOURO = "logradouro";
	public static final String BAIRRO = "bairro";
	public static final String MUNICIPIO = "municipio";
	public static final String NOME = "nome";
	public static final String ID = "id";
	public static final String CPF_CNPJ = "cpfCnpj";
	public static final String TIPO_CADASTRO = "tipoCadastro";
	/**
	 * Must match the entity's map field name exactly, or string-based queries on it fail.
	 */
	public static final String DYNAMIC_COLUMN = "dynamicColumn";
	public static final String CEP = "cep";

}
