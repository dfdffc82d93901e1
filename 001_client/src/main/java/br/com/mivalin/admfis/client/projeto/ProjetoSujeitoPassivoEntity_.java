/*
 * Static JPA metamodel for ProjetoSujeitoPassivoEntity. The provider fills the attribute fields at
 * startup so typed queries and builders can refer to project, taxpayer and id without strings. The
 * constants hold the same attribute names for string-based APIs.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProjetoSujeitoPassivoEntity.class)
public abstract class ProjetoSujeitoPassivoEntity_ extends UsuarioMultiTenantEntity_ {

    public static volatile SingularAttribute<ProjetoSujeitoPassivoEntity, ProjetoEntity> projeto;
    public static volatile SingularAttribute<ProjetoSujeitoPassivoEntity, SujeitoPassivoEntity> sujeitoPassivo;
    public static volatile SingularAttribute<ProjetoSujeitoPassivoEntity, Long> id;

    public static final String PROJETO = "projeto";
    public static final String SUJEITO_PASSIVO = "sujeitoPassivo";
    public static final String ID = "id";

}
