/*
 * Static metamodel for IndiceValorCorporativoEntity; the provider populates the volatile handles
 * when the persistence unit starts, leaving them null before that. The string constants repeat the
 * attribute names, and the lookup query in IndiceValorCorporativoJpaRepository also writes
 * indiceCorporativo and dataReferencia literally, so a renamed entity field must be changed in the
 * entity, these handles and constants, and that query text together.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(IndiceValorCorporativoEntity.class)
public abstract class IndiceValorCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<IndiceValorCorporativoEntity, Long> id;
    public static volatile SingularAttribute<IndiceValorCorporativoEntity, IndiceCorporativoEntity> indiceCorporativo;
    public static volatile SingularAttribute<IndiceValorCorporativoEntity, LocalDate> dataBase;
    public static volatile SingularAttribute<IndiceValorCorporativoEntity, LocalDate> dataReferencia;
    public static volatile SingularAttribute<IndiceValorCorporativoEntity, BigDecimal> valor;
    public static volatile SingularAttribute<IndiceValorCorporativoEntity, BigDecimal> percentual;
    public static final String ID = "id";
    public static final String INDICE_CORPORATIVO = "indiceCorporativo";
    public static final String DATA_BASE = "dataBase";
    public static final String DATA_REFERENCIA = "dataReferencia";
    public static final String VALOR = "valor";
    public static final String PERCENTUAL = "percentual";
}
