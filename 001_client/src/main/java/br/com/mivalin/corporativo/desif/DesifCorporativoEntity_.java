/*
 * JPA static metamodel for DesifCorporativoEntity, declaring nine attributes alongside those
 * inherited from CrudMultiTenantEntity_. The provider assigns the volatile fields at startup so
 * criteria queries can reference them with their Java types. The String constants give the same
 * names for string-based JPQL.
 */
package br.com.mivalin.corporativo.desif;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoCorporativoEntity;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(DesifCorporativoEntity.class)
public abstract class DesifCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<DesifCorporativoEntity, Long> id;
    /**
     * Singular attributes because each link is many-to-one; a criteria join on one of them reaches
     * a single related row.
     */
    public static volatile SingularAttribute<DesifCorporativoEntity, EconomicoCorporativoEntity> economico;
    public static volatile SingularAttribute<DesifCorporativoEntity, AtividadeCorporativoEntity> atividade;
    public static volatile SingularAttribute<DesifCorporativoEntity, ServicoCorporativoEntity> servico;
    /**
     * Typed as YearMonth, the entity's Java type rather than the converted column type, so
     * criteria predicates compare against YearMonth values.
     */
    public static volatile SingularAttribute<DesifCorporativoEntity, YearMonth> competencia;
    public static volatile SingularAttribute<DesifCorporativoEntity, BigDecimal> aliquota;
    public static volatile SingularAttribute<DesifCorporativoEntity, BigDecimal> valorBaseCalculo;
    public static volatile SingularAttribute<DesifCorporativoEntity, BigDecimal> valorDeducao;
    public static volatile SingularAttribute<DesifCorporativoEntity, LocalDateTime> dataHoraEntrega;
    /**
     * Each constant must equal the entity field name, or string-based queries that use it fail to
     * resolve.
     */
    public static final String ID = "id";
    public static final String ECONOMICO = "economico";
    public static final String ATIVIDADE = "atividade";
    public static final String SERVICO = "servico";
    public static final String COMPETENCIA = "competencia";
    public static final String ALIQUOTA = "aliquota";
    public static final String VALOR_BASE_CALCULO = "valorBaseCalculo";
    public static final String VALOR_DEDUCAO = "valorDeducao";
    public static final String DATA_HORA_ENTREGA = "dataHoraEntrega";
}
