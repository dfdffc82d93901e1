/*
 * JPA static metamodel for ValorQuadroEntity. The persistence provider fills each static
 * SingularAttribute at startup, so Criteria queries can refer to the persistent fields with type
 * checking. The String constants give the same attribute names for string-based paths. Only
 * persistent fields appear; transient ones such as dataCalculo or atreladoAutoInfracao have no
 * entry. Inherited attributes are reached through the parent metamodel UsuarioMultiTenantEntity_.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ValorQuadroEntity.class)
public abstract class ValorQuadroEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * Null until the provider initializes the metamodel; volatile makes that assignment visible to
     * other threads.
     */
    public static volatile SingularAttribute<ValorQuadroEntity, LocalDateTime> dataHoraAnulacao;
    public static volatile SingularAttribute<ValorQuadroEntity, Boolean> simplesNacional;
    public static volatile SingularAttribute<ValorQuadroEntity, BigDecimal> valorDevido;
    public static volatile SingularAttribute<ValorQuadroEntity, LocalDate> dataVencimento;
    public static volatile SingularAttribute<ValorQuadroEntity, BigDecimal> valorHistorico;
    public static volatile SingularAttribute<ValorQuadroEntity, BigDecimal> valorPago;
    public static volatile SingularAttribute<ValorQuadroEntity, BigDecimal> valorLancado;
    public static volatile SingularAttribute<ValorQuadroEntity, Boolean> anulacaoAto;
    public static volatile SingularAttribute<ValorQuadroEntity, QuadroDemonstrativoCreditoEntity> quadroDemonstrativoCredito;
    public static volatile SingularAttribute<ValorQuadroEntity, YearMonth> competencia;

    /**
     * Each constant must match the ValorQuadroEntity field name exactly, because string-based
     * paths fail only at runtime on a mismatch.
     */
    public static final String DATA_HORA_ANULACAO = "dataHoraAnulacao";
    public static final String SIMPLES_NACIONAL = "simplesNacional";
    public static final String VALOR_DEVIDO = "valorDevido";
    public static final String DATA_VENCIMENTO = "dataVencimento";
    public static final String VALOR_HISTORICO = "valorHistorico";
    public static final String VALOR_PAGO = "valorPago";
    public static final String VALOR_LANCADO = "valorLancado";
    public static final String ANULACAO_ATO = "anulacaoAto";
    public static final String QUADRO_DEMONSTRATIVO_CREDITO = "quadroDemonstrativoCredito";
    public static final String COMPETENCIA = "competencia";
}
