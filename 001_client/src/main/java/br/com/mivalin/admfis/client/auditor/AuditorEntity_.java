/*
 * JPA static metamodel for AuditorEntity: the provider fills the volatile attribute fields at
 * startup, and the string constants give the same names for string-based lookups such as
 * searchOneBy(USUARIO, ...) in AuditorJpaRepository. The names must match the entity fields, or
 * those lookups fail.
 */
package br.com.mivalin.admfis.client.auditor;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(AuditorEntity.class)
public abstract class AuditorEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SetAttribute<AuditorEntity, OrdemServicoAuditorEntity> listaOrdemServico;
    public static volatile SingularAttribute<AuditorEntity, UsuarioCorporativoEntity> usuario;
    public static volatile SingularAttribute<AuditorEntity, Long> id;
    public static final String LISTA_ORDEM_SERVICO = "listaOrdemServico";
    public static final String USUARIO = "usuario";
    public static final String ID = "id";
}
