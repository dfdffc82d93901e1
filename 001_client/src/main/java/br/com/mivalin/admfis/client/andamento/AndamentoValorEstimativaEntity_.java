/*
 * JPA static metamodel for AndamentoValorEstimativaEntity. The provider fills the
 * SingularAttribute fields at startup for type-checked Criteria paths, and the String constants
 * repeat the same attribute names for string-based queries.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.qdc.ValorEstimativaEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AndamentoValorEstimativaEntity.class)
public abstract class AndamentoValorEstimativaEntity_  extends UsuarioMultiTenantEntity_ {

    public static volatile SingularAttribute<AndamentoValorEstimativaEntity, AndamentoEntity> andamento;
    public static volatile SingularAttribute<AndamentoValorEstimativaEntity, ValorEstimativaEntity> valorEstimativa;
    public static volatile SingularAttribute<AndamentoValorEstimativaEntity, Long> id;

    public static final String ANDAMENTO = "andamento";
    public static final String VALOR_ESTIMATIVA = "valorEstimativa";
    public static final String ID = "id";
}
