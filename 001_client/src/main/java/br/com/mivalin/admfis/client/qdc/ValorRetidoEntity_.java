/*
 * Static JPA metamodel for ValorRetidoEntity. It extends the shared quadro metamodel, so inherited
 * attributes can be reached through this class too. The typed attributes serve criteria and
 * builder queries. The string constants repeat the same attribute names for APIs that take
 * property paths as text.
 */
package br.com.mivalin.admfis.client.qdc;

import java.math.BigDecimal;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ValorRetidoEntity.class)
@SuppressWarnings("java:S119")
public abstract class ValorRetidoEntity_ extends ValorQuadroEntity_{

	/**
	 * These are declared volatile and never assigned here. The JPA provider fills them when the
	 * persistence unit starts, so they read null before that.
	 */
	public static volatile SingularAttribute<ValorRetidoEntity, BigDecimal> totalNota;
	public static volatile SetAttribute<ValorRetidoEntity, ValorRetidoAtividadeEntity> listaValorRetidoAtividade;
	public static volatile SingularAttribute<ValorRetidoEntity, Long> id;
	public static volatile SingularAttribute<ValorRetidoEntity, BigDecimal> valorDeducao;
	public static volatile SingularAttribute<ValorRetidoEntity, BigDecimal> valorServico;

	public static final String TOTAL_NOTA = "totalNota";
	public static final String LISTA_VALOR_RETIDO_ATIVIDADE = "listaValorRetidoAtividade";
	public static final String ID = "id";
	public static final String VALOR_DEDUCAO = "valorDeducao";
	public static final String VALOR_SERVICO = "valorServico";
}
