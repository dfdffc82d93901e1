/*
 * JPA static metamodel for ProjetoTributoEntity. The persistence provider populates the volatile
 * SingularAttribute fields, so criteria queries can refer to attributes in a type-safe way. The
 * String constants supply the same attribute names for lookups that take names as strings. Each
 * constant must match its field name in ProjetoTributoEntity, or any query that uses it will fail.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProjetoTributoEntity.class)
public abstract class ProjetoTributoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<ProjetoTributoEntity, ProjetoEntity> projeto;
	public static volatile SingularAttribute<ProjetoTributoEntity, TributoFiscalEntity> tributo;
	public static volatile SingularAttribute<ProjetoTributoEntity, LocalDate> inicio;
	public static volatile SingularAttribute<ProjetoTributoEntity, Long> id;
	public static volatile SingularAttribute<ProjetoTributoEntity, LocalDate> fim;
	
	public static final String PROJETO = "projeto";
	public static final String TRIBUTO = "tributo";
	public static final String INICIO = "inicio";
	public static final String ID = "id";
	public static final String FIM = "fim";
	
}
