/*
 * Static JPA metamodel for DispositivoObrigacaoEntity. It gives type-checked attribute handles
 * that the repository passes to its equality conditions, plus matching attribute-name constants.
 */
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DispositivoObrigacaoEntity.class)
public abstract class DispositivoObrigacaoEntity_ extends UsuarioMultiTenantEntity_ {

	/**
	 * These volatile fields stay null until the persistence provider populates them at startup, so
	 * any code that reads them earlier gets null.
	 */
	public static volatile SingularAttribute<DispositivoObrigacaoEntity, String> codigo;
	public static volatile SingularAttribute<DispositivoObrigacaoEntity, LocalDate> fimVigencia;
	public static volatile SingularAttribute<DispositivoObrigacaoEntity, LocalDate> inicioVigencia;
	public static volatile SingularAttribute<DispositivoObrigacaoEntity, Long> id;
	public static volatile SingularAttribute<DispositivoObrigacaoEntity, String> descricaoResumida;
	public static volatile SingularAttribute<DispositivoObrigacaoEntity, String> captulacaoLegal;

	/**
	 * String forms of the same attribute names, for places that need a property name as text. Each
	 * one must equal the field name in the entity.
	 */
	public static final String CODIGO = "codigo";
	public static final String FIM_VIGENCIA = "fimVigencia";
	public static final String INICIO_VIGENCIA = "inicioVigencia";
	public static final String ID = "id";
	public static final String DESCRICAO_RESUMIDA = "descricaoResumida";
	public static final String CAPTULACAO_LEGAL = "captulacaoLegal";
}
