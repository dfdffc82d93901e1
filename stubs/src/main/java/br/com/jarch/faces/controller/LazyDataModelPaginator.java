/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.controller;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.beanutils.PropertyUtils;
import org.primefaces.model.FilterMeta;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortMeta;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.repository.BaseRepository;
import br.com.jarch.core.crud.search.ISearch;
import br.com.jarch.core.model.Identity;

/**
 * Modelo preguicoso (PrimeFaces LazyDataModel) da tabela de uma lista. Com repositorio, cada pagina vem do banco
 * pela pesquisa (condicoes, parametros e ordenacao dela, linhas do tipo {@code getClassReturn()}), ordenada antes
 * pela coluna que o usuario escolheu, e a quantidade total por {@code countBy}. Com uma lista fixa, pagina e ordena
 * a propria lista. A chave de cada linha e o id dela.
 */
public class LazyDataModelPaginator<T> extends LazyDataModel<T> {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    private final BaseRepository repository;
    @SuppressWarnings("rawtypes")
    private final ISearch search;
    private final List<T> list;

    public LazyDataModelPaginator(BaseRepository<?> repository, ISearch<?> search) {
        this.repository = Objects.requireNonNull(repository, "repository");
        this.search = Objects.requireNonNull(search, "search");
        this.list = null;
    }

    public LazyDataModelPaginator(List<T> list, ISearch<?> search) {
        this.repository = null;
        this.search = search;
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> load(int first, int pageSize, Map<String, SortMeta> sortBy, Map<String, FilterMeta> filterBy) {
        SortMeta sort = sortBy == null ? null : sortBy.values().stream()
                .filter(s -> s.getField() != null && s.getOrder() != null && (s.getOrder().isAscending() || s.getOrder().isDescending()))
                .sorted().findFirst().orElse(null);
        String sortField = sort == null ? null : sort.getField();
        boolean ascending = sort == null || sort.getOrder().isAscending();
        if (repository == null) {
            return loadList(first, pageSize, sortField, ascending);
        }
        int total = (int) repository.countBy(search);
        setRowCount(total);
        if (first >= total && total > 0 && pageSize > 0) {
            first = ((total - 1) / pageSize) * pageSize;
        }
        return (List<T>) repository.searchPageBy(search, search.getClassReturn(), first, pageSize, sortField, ascending);
    }

    private List<T> loadList(int first, int pageSize, String sortField, boolean ascending) {
        List<T> linhas = new ArrayList<>(list);
        if (sortField != null) {
            Comparator<T> comparator = Comparator.comparing(linha -> comparable(property(linha, sortField)), Comparator.nullsLast(Comparator.naturalOrder()));
            linhas.sort(ascending ? comparator : comparator.reversed());
        }
        setRowCount(linhas.size());
        int inicio = Math.min(Math.max(first, 0), linhas.size());
        int fim = pageSize > 0 ? Math.min(inicio + pageSize, linhas.size()) : linhas.size();
        return new ArrayList<>(linhas.subList(inicio, fim));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparable<Object> comparable(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof Comparable ? (Comparable) value : (Comparable) value.toString();
    }

    private static Object property(Object row, String path) {
        Object value = row;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            try {
                value = PropertyUtils.getSimpleProperty(value, name);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return value;
    }

    @Override
    public String getRowKey(T row) {
        Object id = idOf(row);
        return id == null ? null : id.toString();
    }

    /** A linha da pagina atual com a chave; fora dela, com repositorio, a entidade do id. */
    @Override
    @SuppressWarnings("unchecked")
    public T getRowData(String rowKey) {
        if (rowKey == null) {
            return null;
        }
        List<T> pagina = getWrappedData();
        if (pagina != null) {
            for (T row : pagina) {
                if (rowKey.equals(getRowKey(row))) {
                    return row;
                }
            }
        }
        if (list != null) {
            return list.stream().filter(row -> rowKey.equals(getRowKey(row))).findFirst().orElse(null);
        }
        try {
            return (T) repository.find(Long.valueOf(rowKey));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Id de uma linha: entidade, projecao (Identity) ou qualquer objeto com a propriedade id. */
    static Object idOf(Object row) {
        if (row instanceof BaseEntity) {
            return ((BaseEntity) row).getId();
        }
        if (row instanceof Identity) {
            return ((Identity) row).getId();
        }
        return row == null ? null : property(row, "id");
    }
}
