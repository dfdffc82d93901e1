/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.search;

import br.com.jarch.core.jpa.type.FieldOrder;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Pesquisa de uma lista: os campos do formulario de pesquisa ({@link FieldSearch}) e as condicoes JPQL nomeadas
 * (declaradas na entidade com JArchSearchWhereJpa). Os repositorios montam a consulta com
 * {@link #getClauseWhereJpa()} e {@link #getParamsWhereJpa()}.
 */
public interface ISearch<E> {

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

    /** Ativa a condicao id com os valores dos seus parametros. */
    void activeAndAddParamsWhereJpa(String id, Map<String, ?> params);

    /** Ordenacao pedida para a pesquisa (antes da ordenacao padrao da entidade). */
    void addFieldOrder(FieldOrder fieldOrder);

    List<FieldOrder> getFieldOrders();

    /** Parametro extra da consulta (ex.: usado nas expressoes de {@link #getParamsConstructorClassReturn()}). */
    void addParam(String name, Object value);

    /** Parametros extras: o repositorio liga os que a consulta usa. */
    Map<String, Object> getParams();

    /** Texto (em lugar do rotulo) e valor do campo de pesquisa id. */
    void setDescriptionValueForId(String id, String description, Object value);

    /** Parametro da condicao JPQL propria (whereJpa) do campo de pesquisa id. */
    void addParamValueWhereJpaId(String id, String param, Object value);

    /** Condicoes ativas (as nomeadas e as dos campos preenchidos) unidas por AND; vazio quando nao ha. */
    String getClauseWhereJpa();

    /** Parametros das condicoes de {@link #getClauseWhereJpa()}. */
    Map<String, Object> getParamsWhereJpa();
}
