/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.search;

import br.com.jarch.core.crud.entity.BaseEntity;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Pesquisa de uma lista: os campos do formulario de pesquisa ({@link FieldSearch}) e as condicoes JPQL nomeadas
 * (declaradas na entidade com JArchSearchWhereJpa). Os repositorios montam a consulta com
 * {@link #getClauseWhereJpa()} e {@link #getParamsWhereJpa()}.
 */
public interface ISearch<E extends BaseEntity> {

    Class<E> getClassEntity();

    /** Classe de cada linha do resultado: a entidade, ou uma projecao montada pelo construtor. */
    Class<?> getClassReturn();

    /** Expressoes JPQL dos argumentos do construtor de {@link #getClassReturn()} (vazia: a propria entidade). */
    List<String> getParamsConstructorClassReturn();

    /** Apelido (alias) da entidade nas condicoes: o nome da entidade JPA. */
    String getAlias();

    Map<String, FieldSearch> getFilters();

    Optional<FieldSearch> getFieldSearch(String id);

    Object getValue(String id);

    boolean isNotNullValue(String id);

    void removeFilter(String id);

    void activeWhereJpa(String id);

    void deactiveWhereJpa(String id);

    void addParamWhereJpa(String id, String param, Object value);

    void activeAndAddParamWhereJpa(String id, String param, Object value);

    /** Condicoes ativas (as nomeadas e as dos campos preenchidos) unidas por AND; vazio quando nao ha. */
    String getClauseWhereJpa();

    /** Parametros das condicoes de {@link #getClauseWhereJpa()}. */
    Map<String, Object> getParamsWhereJpa();
}
