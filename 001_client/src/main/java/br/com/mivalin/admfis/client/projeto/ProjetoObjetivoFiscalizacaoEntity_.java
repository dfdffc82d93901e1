/*
 * Lists the attributes of ProjetoObjetivoFiscalizacaoEntity for type-safe Criteria queries; the
 * provider fills the volatile static fields at startup, and the string constants name the same
 * attributes for text-based lookups.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoNivelEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProjetoObjetivoFiscalizacaoEntity.class)
public abstract class ProjetoObjetivoFiscalizacaoEntity_ extends UsuarioMultiTenantEntity_ {

	/**
	 * All five are SingularAttribute because the entity holds only single-valued references and
	 * columns; projeto is the path for filtering links by project, e.g.
	 * root.get(projeto).get(ProjetoEntity_.id).
	 */
	public static volatile SingularAttribute<ProjetoObjetivoFiscalizacaoEntity, ObjetivoFiscalizacaoNivelEntity> objetivoFiscalizacaoNivel;
	public static volatile SingularAttribute<ProjetoObjetivoFiscalizacaoEntity, ProjetoEntity> projeto;
	public static volatile SingularAttribute<ProjetoObjetivoFiscalizacaoEntity, String> complemento;
	public static volatile SingularAttribute<ProjetoObjetivoFiscalizacaoEntity, ObjetivoFiscalizacaoEntity> objetivoFiscalizacao;
	public static volatile SingularAttribute<ProjetoObjetivoFiscalizacaoEntity, Long> id;

	public static final String OBJETIVO_FISCALIZACAO_NIVEL = "objetivoFiscalizacaoNivel";
	public static final String PROJETO = "projeto";
	public static final String COMPLEMENTO = "complemento";
	public static final String OBJETIVO_FISCALIZACAO = "objetivoFiscalizacao";
	public static final String ID = "id";

}
