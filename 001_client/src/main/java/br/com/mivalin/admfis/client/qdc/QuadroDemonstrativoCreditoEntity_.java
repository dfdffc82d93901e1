/*
 * JPA static metamodel for QuadroDemonstrativoCreditoEntity. The persistence provider fills the
 * volatile attribute fields at startup, giving type-checked references to each mapped field for
 * Criteria queries. The string constants hold the same attribute names for APIs that take a path
 * as text, so renaming an entity field means updating both.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(QuadroDemonstrativoCreditoEntity.class)
public abstract class QuadroDemonstrativoCreditoEntity_ extends UsuarioMultiTenantEntity_ {

    public static volatile SetAttribute<QuadroDemonstrativoCreditoEntity, ValorProprioEntity> listaValorProprio;
    public static volatile SetAttribute<QuadroDemonstrativoCreditoEntity, ValorEstimativaEntity> listaValorEstimativa;
    public static volatile SetAttribute<QuadroDemonstrativoCreditoEntity, ValorSociedadeProfissionalEntity> listaValorSociedadeProfissional;
    public static volatile SingularAttribute<QuadroDemonstrativoCreditoEntity, Long> id;
    public static volatile SingularAttribute<QuadroDemonstrativoCreditoEntity, OrdemServicoEntity> ordemServico;
    public static volatile SingularAttribute<QuadroDemonstrativoCreditoEntity, OrdemServicoTributoEntity> ordemServicoTributo;
    public static volatile SetAttribute<QuadroDemonstrativoCreditoEntity, ValorRetidoEntity> listaValorRetido;

    /**
     * Each constant must match the Java field name in the entity, not the column name, because JPA
     * paths use attribute names.
     */
    public static final String LISTA_VALOR_PROPRIO = "listaValorProprio";
    public static final String LISTA_VALOR_ESTIMATIVA = "listaValorEstimativa";
    public static final String LISTA_VALOR_SOCIEDADE_PROFISSIONAL = "listaValorSociedadeProfissional";
    public static final String ID = "id";
    public static final String ORDEM_SERVICO = "ordemServico";
    public static final String ORDEM_SERVICO_TRIBUTO = "ordemServicoTributo";
    public static final String LISTA_VALOR_RETIDO = "listaValorRetido";
}
