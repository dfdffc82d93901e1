/*
 * Exposes the persistent attributes of ValorProprioEntity for type-safe JPA criteria queries. It
 * extends the parent metamodel, so inherited attributes such as valorDevido can be reached through
 * this class, as the JPA repository does. The JPA provider fills the attribute fields at startup,
 * and they stay null before that. The string constants give the same attribute names for APIs that
 * take names.
 */
package br.com.mivalin.admfis.client.qdc;

import java.math.BigDecimal;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ValorProprioEntity.class)
public abstract class ValorProprioEntity_ extends ValorQuadroEntity_ {

	/**
	 * Declared volatile so that values written by the provider during bootstrap are seen by every
	 * thread.
	 */
	public static volatile SingularAttribute<ValorProprioEntity, BigDecimal> totalNota;
	public static volatile SetAttribute<ValorProprioEntity, ValorProprioAtividadeEntity> listaValorProprioAtividade;
	public static volatile SingularAttribute<ValorProprioEntity, BigDecimal> valorBeneficio;
	public static volatile SingularAttribute<ValorProprioEntity, BigDecimal> valorServicoNaoTributavel;
	public static volatile SingularAttribute<ValorProprioEntity, BigDecimal> valorNaoIncidente;
	public static volatile SingularAttribute<ValorProprioEntity, Long> id;
	public static volatile SingularAttribute<ValorProprioEntity, BigDecimal> valorDeducao;
	public static volatile SingularAttribute<ValorProprioEntity, BigDecimal> valorServico;
	public static volatile SingularAttribute<ValorProprioEntity, BigDecimal> valorRetido;

	public static final String TOTAL_NOTA = "totalNota";
	public static final String LISTA_VALOR_PROPRIO_ATIVIDADE = "listaValorProprioAtividade";
	public static final String VALOR_BENEFICIO = "valorBeneficio";
	public static final String VALOR_SERVICO_NAO_TRIBUTAVEL = "valorServicoNaoTributavel";
	public static final String VALOR_NAO_INCIDENTE = "valorNaoIncidente";
	public static final String ID = "id";
	public static final String VALOR_DEDUCAO = "valorDeducao";
	public static final String VALOR_SERVICO = "valorServico";
	public static final String VALOR_RETIDO = "valorRetido";

}
