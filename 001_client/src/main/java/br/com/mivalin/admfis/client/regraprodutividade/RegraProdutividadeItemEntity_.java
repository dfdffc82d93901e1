/*
 * Static JPA metamodel for RegraProdutividadeItemEntity, extending the metamodel of its
 * multi-tenant superclass. The volatile SingularAttribute fields are filled in by the JPA provider
 * at startup and give type-checked paths for Criteria queries. The String constants repeat the
 * same attribute names for places that need a compile-time constant, such as the entity's search,
 * order-by and lookup annotations and the item service's searchAllBy call. Each constant must
 * match the entity field name exactly, or queries built from it fail.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.mivalin.admfis.client.pontuacaonivelfase.FaseType;
import br.com.mivalin.admfis.client.type.ApuracaoProdutividadeType;
import br.com.mivalin.admfis.client.type.ContabilizacaoRegraProdutividadeType;
import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;
import br.com.mivalin.admfis.client.type.UnidadeRegraProdutividadeItemType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/***
 * JPA Metamodel Entity de {@link RegraProdutividadeItemEntity}
 */
@StaticMetamodel(RegraProdutividadeItemEntity.class)
public abstract class RegraProdutividadeItemEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * Populated by the persistence provider, not by this code, so these fields stay null outside a
     * running persistence unit.
     */
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, RegraProdutividadeEntity> regraProdutividade;
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, ProdutividadeAutomaticoType> tipoAtividadeAutomatica;
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, FaseType> fase;
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, BigDecimal> pontos;
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, Long> ordem;
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, ContabilizacaoRegraProdutividadeType> contabilizacao;
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, UnidadeRegraProdutividadeItemType> unidade;
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, ApuracaoProdutividadeType> apuracao;
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, Long> id;
    public static volatile SingularAttribute<RegraProdutividadeItemEntity, String> descricao;

    /**
     * Literal names, usable inside annotation attributes where the SingularAttribute fields cannot
     * be used.
     */
    public static final String REGRA_PRODUTIVIDADE = "regraProdutividade";
    public static final String TIPO_ATIVIDADE_AUTOMATICA = "tipoAtividadeAutomatica";
    public static final String FASE = "fase";
    public static final String PONTOS = "pontos";
    public static final String ORDEM = "ordem";
    public static final String CONTABILIZACAO = "contabilizacao";
    public static final String UNIDADE = "unidade";
    public static final String APURACAO = "apuracao";
    public static final String ID = "id";
    public static final String DESCRICAO = "descricao";
}
