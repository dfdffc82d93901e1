/*
 * JPA static metamodel for BaseValorAtividadeEntity, used for type-checked criteria queries. The
 * persistence provider fills the attribute fields when it starts, and the string constants give
 * the same attribute names for string-based queries.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseValorAtividadeEntity.class)
public abstract class BaseValorAtividadeEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * These stay null until the persistence provider populates them, so they cannot be used before
     * the persistence unit is initialised.
     */
    public static volatile SingularAttribute<BaseValorAtividadeEntity, AtividadeCorporativoEntity> atividade;
    public static volatile SingularAttribute<BaseValorAtividadeEntity, BigDecimal> aliquota;
    public static volatile SingularAttribute<BaseValorAtividadeEntity, BigDecimal> totalNota;
    public static volatile SingularAttribute<BaseValorAtividadeEntity, BigDecimal> valorHistorico;
    public static volatile SingularAttribute<BaseValorAtividadeEntity, BigDecimal> valorDeducao;
    public static volatile SingularAttribute<BaseValorAtividadeEntity, ServicoCorporativoEntity> servico;
    public static volatile SingularAttribute<BaseValorAtividadeEntity, BigDecimal> totalDevido;
    public static volatile SingularAttribute<BaseValorAtividadeEntity, BigDecimal> valorServico;

    /**
     * Each constant must match a field name in BaseValorAtividadeEntity exactly; renaming a field
     * means updating the matching constant too.
     */
    public static final String ATIVIDADE = "atividade";
    public static final String ALIQUOTA = "aliquota";
    public static final String TOTAL_NOTA = "totalNota";
    public static final String VALOR_HISTORICO = "valorHistorico";
    public static final String VALOR_DEDUCAO = "valorDeducao";
    public static final String SERVICO = "servico";
    public static final String TOTAL_DEVIDO = "totalDevido";
    public static final String VALOR_SERVICO = "valorServico";

}
