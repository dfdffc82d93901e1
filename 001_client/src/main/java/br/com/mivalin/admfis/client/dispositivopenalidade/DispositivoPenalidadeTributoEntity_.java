/*
 * Static JPA metamodel for the penalty-tax link, giving typed attribute handles for criteria
 * queries and plain name constants for string-based paths; the JPA provider fills the volatile
 * handles when it initializes.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DispositivoPenalidadeTributoEntity.class)
public abstract class DispositivoPenalidadeTributoEntity_ extends UsuarioMultiTenantEntity_ {

    public static volatile SingularAttribute<DispositivoPenalidadeTributoEntity, DispositivoPenalidadeEntity> dispositivoPenalidade;
    public static volatile SingularAttribute<DispositivoPenalidadeTributoEntity, TributoFiscalEntity> tributo;
    public static volatile SingularAttribute<DispositivoPenalidadeTributoEntity, Long> id;

    /**
     * These strings must match the entity's field names exactly, or any lookup by name will fail
     * to resolve.
     */
    public static final String DISPOSITIVO_PENALIDADE = "dispositivoPenalidade";
    public static final String TRIBUTO = "tributo";
    public static final String ID = "id";

}
