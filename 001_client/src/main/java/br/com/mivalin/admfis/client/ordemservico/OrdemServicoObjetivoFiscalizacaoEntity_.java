/*
 * JPA static metamodel for OrdemServicoObjetivoFiscalizacaoEntity, used to reference its
 * attributes in a type-checked way in Criteria queries. The JPA provider fills the volatile
 * SingularAttribute fields at bootstrap, and they stay null until then. The string constants hold
 * the same attribute names for queries built from strings.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoNivelEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OrdemServicoObjetivoFiscalizacaoEntity.class)
public abstract class OrdemServicoObjetivoFiscalizacaoEntity_ extends UsuarioMultiTenantEntity_ {

	public static volatile SingularAttribute<OrdemServicoObjetivoFiscalizacaoEntity, ObjetivoFiscalizacaoNivelEntity> objetivoFiscalizacaoNivel;
	public static volatile SingularAttribute<OrdemServicoObjetivoFiscalizacaoEntity, String> complemento;
	public static volatile SingularAttribute<OrdemServicoObjetivoFiscalizacaoEntity, ObjetivoFiscalizacaoEntity> objetivoFiscalizacao;
	public static volatile SingularAttribute<OrdemServicoObjetivoFiscalizacaoEntity, Long> id;
	public static volatile SingularAttribute<OrdemServicoObjetivoFiscalizacaoEntity, OrdemServicoEntity> ordemServico;

	/**
	 * These strings must match the entity's field names exactly, so renaming a field there means
	 * changing its constant here.
	 */
	public static final String OBJETIVO_FISCALIZACAO_NIVEL = "objetivoFiscalizacaoNivel";
	public static final String COMPLEMENTO = "complemento";
	public static final String OBJETIVO_FISCALIZACAO = "objetivoFiscalizacao";
	public static final String ID = "id";
	public static final String ORDEM_SERVICO = "ordemServico";

}
