/*
 * JPA static metamodel for SuspensaoEntity, whose typed attributes SuspensaoJpaRepository uses to
 * build its exists queries. The provider fills the volatile fields at startup, and the String
 * constants must keep matching the entity's field names.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import java.time.LocalDate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SuspensaoEntity.class)
public abstract class SuspensaoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<SuspensaoEntity, String> motivo;
    public static volatile SingularAttribute<SuspensaoEntity, LocalDate> dataFim;
    public static volatile SingularAttribute<SuspensaoEntity, Long> id;
    public static volatile SingularAttribute<SuspensaoEntity, LocalDate> dataInicio;
    public static volatile SingularAttribute<SuspensaoEntity, OrdemServicoEntity> ordemServico;
    public static volatile SingularAttribute<SuspensaoEntity, SuspensaoCienciaEntity> suspensaoCiencia;

    /**
     * Names for string-based APIs, kept in step with the fields above.
     */
    public static final String MOTIVO = "motivo";
    public static final String DATA_FIM = "dataFim";
    public static final String ID = "id";
    public static final String DATA_INICIO = "dataInicio";
    public static final String ORDEM_SERVICO = "ordemServico";
    public static final String SUSPENSAO_CIENCIA = "suspensaoCiencia";

}
