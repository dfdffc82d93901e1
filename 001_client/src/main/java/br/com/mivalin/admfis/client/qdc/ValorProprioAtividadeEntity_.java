/*
 * Static JPA metamodel for ValorProprioAtividadeEntity. It lists the parent link, the retained and
 * non-taxable amounts and the id as typed attributes, together with matching name constants. The
 * JPA provider fills the volatile attributes, and the constants let queries name the fields as
 * strings.
 */
package br.com.mivalin.admfis.client.qdc;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ValorProprioAtividadeEntity.class)
public abstract class ValorProprioAtividadeEntity_ extends BaseValorAtividadeEntity_ {

	public static volatile SingularAttribute<ValorProprioAtividadeEntity, ValorProprioEntity> valorProprio;
	public static volatile SingularAttribute<ValorProprioAtividadeEntity, BigDecimal> valorServicoNaoTributavel;
	public static volatile SingularAttribute<ValorProprioAtividadeEntity, Long> id;
	public static volatile SingularAttribute<ValorProprioAtividadeEntity, BigDecimal> valorRetido;

	public static final String VALOR_PROPRIO = "valorProprio";
	public static final String VALOR_SERVICO_NAO_TRIBUTAVEL = "valorServicoNaoTributavel";
	public static final String ID = "id";
	public static final String VALOR_RETIDO = "valorRetido";

}
