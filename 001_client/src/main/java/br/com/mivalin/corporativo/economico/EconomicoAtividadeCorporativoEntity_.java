/*
 * Static JPA metamodel for EconomicoAtividadeCorporativoEntity. The provider fills the volatile
 * SingularAttribute fields so that criteria queries can name attributes with type checking, and
 * the String constants give the same names to string-based APIs.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import java.time.LocalDate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(EconomicoAtividadeCorporativoEntity.class)
public abstract class EconomicoAtividadeCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<EconomicoAtividadeCorporativoEntity, Long> id;
    public static volatile SingularAttribute<EconomicoAtividadeCorporativoEntity, EconomicoAtividadeCorporativoId> economicoAtividadeId;
    public static volatile SingularAttribute<EconomicoAtividadeCorporativoEntity, Boolean> principal;
    public static volatile SingularAttribute<EconomicoAtividadeCorporativoEntity, LocalDate> dataFim;
    /**
     * Each constant must match its entity field name exactly, because renaming the field does not
     * update the constant.
     */
    public static final String ID = "id";
    public static final String ECONOMICO_ATIVIDADE_ID = "economicoAtividadeId";
    public static final String PRINCIPAL = "principal";
    public static final String DATA_FIM = "dataFim";
}
