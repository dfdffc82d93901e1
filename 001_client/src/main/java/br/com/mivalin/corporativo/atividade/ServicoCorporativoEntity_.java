/*
 * JPA static metamodel for ServicoCorporativoEntity; the provider populates the volatile attribute
 * fields so criteria queries stay type-checked, and the String constants repeat the attribute
 * names for string-based queries.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(ServicoCorporativoEntity.class)
public abstract class ServicoCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<ServicoCorporativoEntity, Long> id;
    public static volatile SingularAttribute<ServicoCorporativoEntity, String> codigo;
    public static volatile SingularAttribute<ServicoCorporativoEntity, String> descricao;
    /**
     * Inverse of AtividadeCorporativoEntity_.servicos; the JPQL in ServicoCorporativoJpaRepository
     * joins through this name.
     */
    public static volatile SetAttribute<ServicoCorporativoEntity, AtividadeCorporativoEntity> atividades;
    public static final String ID = "id";
    public static final String CODIGO = "codigo";
    public static final String DESCRICAO = "descricao";
    public static final String ATIVIDADES = "atividades";
}
