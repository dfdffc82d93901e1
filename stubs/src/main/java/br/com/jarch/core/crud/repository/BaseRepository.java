/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.repository;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.metamodel.Attribute;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.search.ISearch;
import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.param.ParamFieldValues;
import br.com.jarch.core.jpa.type.FieldOrder;

/**
 * Consultas comuns a todo repositorio. Campos sao caminhos a partir da entidade ("usuario.id"); valor nulo
 * compara com IS NULL e colecao compara com IN.
 */
public interface BaseRepository<E extends BaseEntity> {

    EntityManager getEntityManager();

    ClientJpql<E> getClientJpql();

    Class<E> getClassEntity();

    E find(Long id);

    Optional<E> findAny(Long id);

    E findWithFetchGraphBy(Long id, String nameGraph);

    E searchOneAndInitializeCollectionsBy(Long id);

    List<E> searchAll();

    List<E> searchAllBy(String field, Object value, FieldOrder... orders);

    List<E> searchAllBy(Attribute<?, ?> attribute, Object value);

    List<E> searchAllBy(ParamFieldValues paramFieldValues);

    E searchOneBy(String field, Object value);

    E searchOneBy(Attribute<?, ?> attribute, Object value);

    E searchOneBy(ParamFieldValues paramFieldValues);

    Optional<E> searchAnyBy(String field, Object value);

    Optional<E> searchAnyBy(Attribute<?, ?> attribute, Object value);

    boolean existsBy(String field, Object value);

    boolean existsBy(Attribute<?, ?> attribute, Object value);

    boolean existsBy(ParamFieldValues paramFieldValues);

    boolean exists();

    long count();

    /**
     * Todas as linhas da pesquisa de uma lista: as entidades ou, quando classReturn e outra classe,
     * {@code NEW classReturn(id, parametros do construtor da pesquisa)}; condicoes e ordenacao da pesquisa.
     */
    List<?> searchAllBy(ISearch<E> search, Class<?> classReturn);

    /** Uma pagina (pageSize 0: todas) das linhas da pesquisa, ordenada antes por sortField quando ele e caminho da entidade. */
    List<?> searchPageBy(ISearch<E> search, Class<?> classReturn, int first, int pageSize, String sortField, boolean ascending);

    /** Quantidade de registros que a pesquisa encontra. */
    long countBy(ISearch<E> search);
}
