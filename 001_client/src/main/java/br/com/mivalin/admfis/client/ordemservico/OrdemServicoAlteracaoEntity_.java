/*
 * Exposes the persistent attributes of the service order change entity for JPA Criteria queries,
 * with matching string names for text-built queries. The provider fills the volatile fields at
 * startup; inherited attributes come from UsuarioMultiTenantEntity_.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OrdemServicoAlteracaoEntity.class)
public abstract class OrdemServicoAlteracaoEntity_ extends UsuarioMultiTenantEntity_ {
    
    public static volatile SingularAttribute<OrdemServicoAlteracaoEntity, OrdemServicoAlteracaoCienciaEntity> alteracaoCiencia;
    public static volatile SingularAttribute<OrdemServicoAlteracaoEntity, Boolean> viaFluxoBpm;
    public static volatile SingularAttribute<OrdemServicoAlteracaoEntity, Long> id;
    public static volatile SingularAttribute<OrdemServicoAlteracaoEntity, String> alteracao;
    public static volatile SingularAttribute<OrdemServicoAlteracaoEntity, OrdemServicoEntity> ordemServico;

    /**
     * These strings must track the entity's field names; ALTERACAO_CIENCIA, for instance, is also
     * the mappedBy target on the acknowledgement side.
     */
    public static final String ALTERACAO_CIENCIA = "alteracaoCiencia";
    public static final String VIA_FLUXO_BPM = "viaFluxoBpm";
    public static final String ID = "id";
    public static final String ALTERACAO = "alteracao";
    public static final String ORDEM_SERVICO = "ordemServico";

}
