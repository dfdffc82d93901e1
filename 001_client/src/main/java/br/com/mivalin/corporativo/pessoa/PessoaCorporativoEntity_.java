/*
 * JPA static metamodel for PessoaCorporativoEntity, filled by the provider at startup for
 * type-checked Criteria queries. listaEndereco is a SetAttribute because the field is a Set, which
 * lets Criteria joins reach the addresses. The String constants repeat the attribute names for
 * string-based paths and must match the entity's fields.
 */
package br.com.mivalin.corporativo.pessoa;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(PessoaCorporativoEntity.class)
public abstract class PessoaCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<PessoaCorporativoEntity, Long> id;
    public static volatile SingularAttribute<PessoaCorporativoEntity, String> nome;
    public static volatile SingularAttribute<PessoaCorporativoEntity, String> cpfCnpj;
    public static volatile SetAttribute<PessoaCorporativoEntity, PessoaEnderecoCorporativoEntity> listaEndereco;
    public static final String ID = "id";
    public static final String NOME = "nome";
    public static final String CPF_CNPJ = "cpfCnpj";
    public static final String LISTA_ENDERECO = "listaEndereco";
}
