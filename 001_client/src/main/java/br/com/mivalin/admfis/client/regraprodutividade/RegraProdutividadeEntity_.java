/*
 * JPA static metamodel for RegraProdutividadeEntity; it inherits the superclass attributes through
 * UsuarioMultiTenantEntity_. The JPA provider fills the volatile attribute fields when the
 * persistence unit starts, and they are null before that. Criteria queries use them for
 * type-checked paths such as root.get(RegraProdutividadeEntity_.descricao). The String constants
 * give the same names for string-based paths. Both sets must match the entity's field names and
 * types, or paths fail at runtime.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.mivalin.admfis.client.type.BaseCalculoType;
import br.com.mivalin.admfis.client.type.PeriodicidadeApuracaoType;
import br.com.mivalin.admfis.client.type.SaldoProdutividadeType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.math.BigDecimal;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe Orm mapeamento da entidade RegraProdutividadeEntity.
 *
 * @see RegraProdutividadeEntity
 */
@StaticMetamodel(RegraProdutividadeEntity.class)
public abstract class RegraProdutividadeEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * The second type argument of each SingularAttribute repeats the entity field's type, e.g.
     * Boolean here, so a path built from it is typed to match.
     */
    public static volatile SingularAttribute<RegraProdutividadeEntity, Boolean> aprovacaoLancamentoManual;
    public static volatile SingularAttribute<RegraProdutividadeEntity, BigDecimal> pontuacaoMaxima;
    public static volatile SingularAttribute<RegraProdutividadeEntity, BigDecimal> percentualAtividade;
    public static volatile SingularAttribute<RegraProdutividadeEntity, String> descricao;
    public static volatile SingularAttribute<RegraProdutividadeEntity, BaseCalculoType> baseCalculo;
    public static volatile SingularAttribute<RegraProdutividadeEntity, BigDecimal> valorMaximoPrevistoLegislacao;
    public static volatile SingularAttribute<RegraProdutividadeEntity, Long> quantidadePeriodoSaldo;
    public static volatile SingularAttribute<RegraProdutividadeEntity, PeriodicidadeApuracaoType> periodicidadeApuracao;
    public static volatile SingularAttribute<RegraProdutividadeEntity, Boolean> usaNivelAcaoFiscal;
    public static volatile SingularAttribute<RegraProdutividadeEntity, Boolean> consideraPorteEmpresa;
    public static volatile SingularAttribute<RegraProdutividadeEntity, Boolean> usaDataCienciaComputacaoPonto;
    public static volatile SingularAttribute<RegraProdutividadeEntity, BigDecimal> percentualValorArrecadado;
    public static volatile SingularAttribute<RegraProdutividadeEntity, BigDecimal> percentualAproveitamentoSaldo;
    /**
     * A ListAttribute because the entity field is a List; joining through it in a Criteria query
     * yields a ListJoin to RegraProdutividadeItemEntity.
     */
    public static volatile ListAttribute<RegraProdutividadeEntity, RegraProdutividadeItemEntity> listaRegraProdutividadeItem;
    /**
     * Long matches the sequence-generated key of the entity.
     */
    public static volatile SingularAttribute<RegraProdutividadeEntity, Long> id;
    public static volatile SingularAttribute<RegraProdutividadeEntity, SaldoProdutividadeType> saldoProdutividade;

    /**
     * These names equal the entity field names, so root.get(PONTUACAO_MAXIMA) resolves to the same
     * path as the pontuacaoMaxima attribute above; renaming a field means updating both.
     */
    public static final String APROVACAO_LANCAMENTO_MANUAL = "aprovacaoLancamentoManual";
    public static final String PONTUACAO_MAXIMA = "pontuacaoMaxima";
    public static final String PERCENTUAL_ATIVIDADE = "percentualAtividade";
    public static final String DESCRICAO = "descricao";
    public static final String BASE_CALCULO = "baseCalculo";
    public static final String VALOR_MAXIMO_PREVISTO_LEGISLACAO = "valorMaximoPrevistoLegislacao";
    public static final String QUANTIDADE_PERIODO_SALDO = "quantidadePeriodoSaldo";
    public static final String PERIODICIDADE_APURACAO = "periodicidadeApuracao";
    public static final String USA_NIVEL_ACAO_FISCAL = "usaNivelAcaoFiscal";
    public static final String CONSIDERA_PORTE_EMPRESA = "consideraPorteEmpresa";
    public static final String USA_DATA_CIENCIA_COMPUTACAO_PONTO = "usaDataCienciaComputacaoPonto";
    public static final String PERCENTUAL_VALOR_ARRECADADO = "percentualValorArrecadado";
    public static final String PERCENTUAL_APROVEITAMENTO_SALDO = "percentualAproveitamentoSaldo";
    public static final String LISTA_REGRA_PRODUTIVIDADE_ITEM = "listaRegraProdutividadeItem";
    public static final String ID = "id";
    public static final String SALDO_PRODUTIVIDADE = "saldoProdutividade";

}
