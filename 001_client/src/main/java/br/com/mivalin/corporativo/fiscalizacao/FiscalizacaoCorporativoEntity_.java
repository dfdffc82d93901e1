/*
 * JPA static metamodel for FiscalizacaoCorporativoEntity: typed attribute handles for criteria
 * queries plus string constants with the same attribute names for string-based APIs. The provider
 * fills the SingularAttribute fields when the persistence unit starts, so they are null before
 * then. Each handle and constant must match an entity field name exactly, and renaming an entity
 * field without updating both breaks queries at run time.
 */
package br.com.mivalin.corporativo.fiscalizacao;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.economico.EconomicoCorporativoEntity;

import java.time.LocalDate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(FiscalizacaoCorporativoEntity.class)
public abstract class FiscalizacaoCorporativoEntity_ extends CrudMultiTenantEntity_ {

    /**
     * Volatile so the values the provider writes at startup are visible to other threads.
     */
    public static volatile SingularAttribute<FiscalizacaoCorporativoEntity, Long> id;
    public static volatile SingularAttribute<FiscalizacaoCorporativoEntity, EconomicoCorporativoEntity> economico;
    public static volatile SingularAttribute<FiscalizacaoCorporativoEntity, String> codigoOrdemServico;
    public static volatile SingularAttribute<FiscalizacaoCorporativoEntity, StatusOrdemServicoType> statusOrdemServico;
    public static volatile SingularAttribute<FiscalizacaoCorporativoEntity, String> descricaoTributo;
    public static volatile SingularAttribute<FiscalizacaoCorporativoEntity, LocalDate> dataInicio;
    public static volatile SingularAttribute<FiscalizacaoCorporativoEntity, LocalDate> dataFim;
    public static volatile SingularAttribute<FiscalizacaoCorporativoEntity, LocalDate> dataInicioEfetivo;
    public static volatile SingularAttribute<FiscalizacaoCorporativoEntity, LocalDate> dataFimEfetivo;
    /**
     * Compile-time constants, so unlike the handles above they can appear in annotations and
     * string paths.
     */
    public static final String ID = "id";
    public static final String ECONOMICO = "economico";
    public static final String CODIGO_ORDEM_SERVICO = "codigoOrdemServico";
    public static final String STATUS_ORDEM_SERVICO = "statusOrdemServico";
    public static final String DESCRICAO_TRIBUTO = "descricaoTributo";
    public static final String DATA_INICIO = "dataInicio";
    public static final String DATA_FIM = "dataFim";
    public static final String DATA_INICIO_EFETIVO = "dataInicioEfetivo";
    public static final String DATA_FIM_EFETIVO = "dataFimEfetivo";
}
