/*
 * Gives typed metamodel attributes and attribute-name constants for PontuacaoNivelFaseEntity, so
 * criteria queries and string-based lookups can refer to its fields. The volatile static
 * attributes are filled in by the JPA provider when the persistence unit starts, and are null
 * before that. Each constant must match a field name in the entity exactly. Inherited attributes
 * come from CrudMultiTenantEntity_.
 */
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PontuacaoNivelFaseEntity.class)
public abstract class PontuacaoNivelFaseEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<PontuacaoNivelFaseEntity, FaseType> fase;
    public static volatile SingularAttribute<PontuacaoNivelFaseEntity, Integer> quantidadeCompetenciaMaxima;
    public static volatile SingularAttribute<PontuacaoNivelFaseEntity, PesoType> peso;
    public static volatile SingularAttribute<PontuacaoNivelFaseEntity, BigDecimal> pontos;
    public static volatile SingularAttribute<PontuacaoNivelFaseEntity, Long> id;
    public static volatile SingularAttribute<PontuacaoNivelFaseEntity, Integer> quantidadeCompetenciaMinima;
    public static volatile SingularAttribute<PontuacaoNivelFaseEntity, String> descricao;

    public static final String FASE = "fase";
    public static final String QUANTIDADE_COMPETENCIA_MAXIMA = "quantidadeCompetenciaMaxima";
    public static final String PESO = "peso";
    public static final String PONTOS = "pontos";
    public static final String ID = "id";
    public static final String QUANTIDADE_COMPETENCIA_MINIMA = "quantidadeCompetenciaMinima";
    public static final String DESCRICAO = "descricao";

}
