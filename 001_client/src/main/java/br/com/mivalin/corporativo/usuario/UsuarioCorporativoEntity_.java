/*
 * Static JPA metamodel for UsuarioCorporativoEntity. The provider fills the volatile attributes,
 * so typed queries can refer to each field. AcessoService, for example, passes login and cpfCnpj
 * to searchAllBy.
 */
package br.com.mivalin.corporativo.usuario;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;
import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(UsuarioCorporativoEntity.class)
public abstract class UsuarioCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<UsuarioCorporativoEntity, Long> id;
    public static volatile SingularAttribute<UsuarioCorporativoEntity, String> nome;
    public static volatile SingularAttribute<UsuarioCorporativoEntity, String> login;
    public static volatile SingularAttribute<UsuarioCorporativoEntity, String> cpfCnpj;
    public static volatile SingularAttribute<UsuarioCorporativoEntity, String> matricula;
    public static volatile SingularAttribute<UsuarioCorporativoEntity, String> senha;
    /**
     * cargo is typed with the related entity, so a query that joins through it can reach
     * CargoCorporativoEntity attributes.
     */
    public static volatile SingularAttribute<UsuarioCorporativoEntity, CargoCorporativoEntity> cargo;
    /**
     * The plain name constants must match the field names above.
     */
    public static final String ID = "id";
    public static final String NOME = "nome";
    public static final String LOGIN = "login";
    public static final String CPF_CNPJ = "cpfCnpj";
    public static final String MATRICULA = "matricula";
    public static final String SENHA = "senha";
    public static final String CARGO = "cargo";
}
