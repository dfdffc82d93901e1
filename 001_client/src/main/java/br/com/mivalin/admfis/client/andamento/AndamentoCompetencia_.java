/*
 * JPA static metamodel for the embeddable AndamentoCompetencia, with typed attribute handles and
 * their string names.
 */
package br.com.mivalin.admfis.client.andamento;

import java.math.BigDecimal;
import java.time.YearMonth;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoCompetencia.class)
public abstract class AndamentoCompetencia_ {

	/**
	 * The persistence provider fills these in during metamodel initialisation; they are null until
	 * then, and volatile makes them visible across threads.
	 */
	public static volatile SingularAttribute<AndamentoCompetencia, BigDecimal> valorMultaInfracao;
	public static volatile SingularAttribute<AndamentoCompetencia, BigDecimal> valorDeducao;
	public static volatile SingularAttribute<AndamentoCompetencia, BigDecimal> valorMultaInfracaoConsiderada;
	public static volatile SingularAttribute<AndamentoCompetencia, BigDecimal> valorBaseCalculo;
	public static volatile SingularAttribute<AndamentoCompetencia, BigDecimal> percentualInfracao;
	public static volatile SingularAttribute<AndamentoCompetencia, BigDecimal> valorBaseCalculoAtualizado;
	/**
	 * competencia is the attribute that identifies an instance, since equals and hashCode use it
	 * alone.
	 */
	public static volatile SingularAttribute<AndamentoCompetencia, YearMonth> competencia;
	public static volatile SingularAttribute<AndamentoCompetencia, BigDecimal> valorServico;

	/**
	 * Each string equals a field name in AndamentoCompetencia, so renaming a field there means
	 * renaming its constant here.
	 */
	public static final String VALOR_MULTA_INFRACAO = "valorMultaInfracao";
	public static final String VALOR_DEDUCAO = "valorDeducao";
	public static final String VALOR_MULTA_INFRACAO_CONSIDERADA = "valorMultaInfracaoConsiderada";
	public static final String VALOR_BASE_CALCULO = "valorBaseCalculo";
	public static final String PERCENTUAL_INFRACAO = "percentualInfracao";
	public static final String VALOR_BASE_CALCULO_ATUALIZADO = "valorBaseCalculoAtualizado";
	public static final String COMPETENCIA = "competencia";
	public static final String VALOR_SERVICO = "valorServico";
}
