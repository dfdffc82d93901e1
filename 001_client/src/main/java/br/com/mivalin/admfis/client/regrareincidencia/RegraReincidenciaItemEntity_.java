/*
 * Static JPA metamodel for recidivism rule items, giving typed attributes for criteria queries and
 * string constants with the same property names. The provider populates the volatile fields when
 * the persistence unit starts up.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.mivalin.admfis.client.type.MultaReincidenciaType;
import br.com.mivalin.admfis.client.type.UnidadeMultaReincidenciaType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(RegraReincidenciaItemEntity.class)
public abstract class RegraReincidenciaItemEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * The attribute names must stay in step with the fields of RegraReincidenciaItemEntity, and
     * regraReincidencia is the path used to join back to the parent rule.
     */
    public static volatile SingularAttribute<RegraReincidenciaItemEntity, MultaReincidenciaType> tipoMulta;
    public static volatile SingularAttribute<RegraReincidenciaItemEntity, RegraReincidenciaEntity> regraReincidencia;
    public static volatile SingularAttribute<RegraReincidenciaItemEntity, BigDecimal> valorMulta;
    public static volatile SingularAttribute<RegraReincidenciaItemEntity, Long> id;
    public static volatile SingularAttribute<RegraReincidenciaItemEntity, Integer> quantidade;
    public static volatile SingularAttribute<RegraReincidenciaItemEntity, UnidadeMultaReincidenciaType> unidadeMulta;

    public static final String TIPO_MULTA = "tipoMulta";
    public static final String REGRA_REINCIDENCIA = "regraReincidencia";
    public static final String VALOR_MULTA = "valorMulta";
    public static final String ID = "id";
    public static final String QUANTIDADE = "quantidade";
    public static final String UNIDADE_MULTA = "unidadeMulta";

}
