/*
 * Static JPA metamodel for ControversoEntity, giving typed attribute handles and attribute-name
 * constants for building criteria queries against its fields.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.type.StatusLancamentoTributarioType;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import java.time.LocalDate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ControversoEntity.class)
public abstract class ControversoEntity_ extends CrudMultiTenantEntity_ {

	/**
	 * The JPA provider fills these static handles when the persistence unit starts; they are null
	 * before that, and volatile makes the assigned values visible across threads. Each name and
	 * type must match its field in ControversoEntity, including the aiNldTcd association to
	 * AndamentoEntity.
	 */
	public static volatile SingularAttribute<ControversoEntity, String> incontroverso;
	public static volatile SingularAttribute<ControversoEntity, String> codigoLancamentoControverso;
	public static volatile SingularAttribute<ControversoEntity, String> original;
	public static volatile SingularAttribute<ControversoEntity, LocalDate> data;
	public static volatile SingularAttribute<ControversoEntity, StatusLancamentoTributarioType> statusLancamentoDesdobramento;
	public static volatile SingularAttribute<ControversoEntity, String> controverso;
	public static volatile SingularAttribute<ControversoEntity, StatusLancamentoTributarioType> statusLancamentoControverso;
	public static volatile SingularAttribute<ControversoEntity, StatusLancamentoTributarioType> statusLancamentoIncontroverso;
	public static volatile SingularAttribute<ControversoEntity, Long> id;
	public static volatile SingularAttribute<ControversoEntity, String> codigoLancamentoDesdobramento;
	public static volatile SingularAttribute<ControversoEntity, String> codigoLancamentoIncontroverso;
	public static volatile SingularAttribute<ControversoEntity, AndamentoEntity> aiNldTcd;

	/**
	 * String names of the same attributes for APIs that take a path string; renaming a field in
	 * ControversoEntity means updating its constant here as well.
	 */
	public static final String INCONTROVERSO = "incontroverso";
	public static final String CODIGO_LANCAMENTO_CONTROVERSO = "codigoLancamentoControverso";
	public static final String ORIGINAL = "original";
	public static final String DATA = "data";
	public static final String STATUS_LANCAMENTO_DESDOBRAMENTO = "statusLancamentoDesdobramento";
	public static final String CONTROVERSO = "controverso";
	public static final String STATUS_LANCAMENTO_CONTROVERSO = "statusLancamentoControverso";
	public static final String STATUS_LANCAMENTO_INCONTROVERSO = "statusLancamentoIncontroverso";
	public static final String ID = "id";
	public static final String CODIGO_LANCAMENTO_DESDOBRAMENTO = "codigoLancamentoDesdobramento";
	public static final String CODIGO_LANCAMENTO_INCONTROVERSO = "codigoLancamentoIncontroverso";
	public static final String AI_NLD_TCD = "aiNldTcd";

}
