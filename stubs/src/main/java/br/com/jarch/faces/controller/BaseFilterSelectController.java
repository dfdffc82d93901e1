/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.controller;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchColumnDataTableShow;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchSearchFieldShow;
import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.repository.BaseRepository;
import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.core.crud.search.Search;
import br.com.jarch.core.model.IColumnList;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.enterprise.inject.spi.CDI;
import javax.faces.context.FacesContext;

import org.primefaces.PrimeFaces;

/**
 * Dialogo de pesquisa (lookup) que escolhe uma entidade E para um campo de formulario.
 * <p>
 * A pesquisa, o repositorio e as colunas vem da entidade, por convencao de nomes no pacote dela:
 * {@code XxxEntity} tem {@code XxxSearch} (campos de pesquisa e condicoes JArchSearchWhereJpa) e
 * {@code XxxRepository} (consulta paginada da lista); as colunas sao as JArchColumnDataTable da entidade,
 * reduzidas pela JArchColumnDataTableShow do controlador (e os campos pela JArchSearchFieldShow).
 * <p>
 * Na pagina: os campos de {@link #getSearch()}, o botao {@link #search()}, a tabela sobre {@link #getDataModel()}
 * com as colunas de {@link #getListColumnDataTable()} e, por linha, {@link #select(Object)}: a entidade escolhida
 * volta ao chamador pelo Dialog Framework do PrimeFaces (evento {@code dialogReturn}) quando a pagina foi aberta
 * como dialogo, e fica sempre em {@link #getSelected()}. O campo de codigo ({@link #getLookup()}) acha a entidade
 * direto pelo codeAttribute da JArchLookup dela ({@link #searchLookup()}).
 */
public abstract class BaseFilterSelectController<E extends BaseEntity> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Class<E> classEntity;
    private Search<E> search;
    private transient BaseRepository<E> repository;
    private transient LazyDataModelPaginator<E> dataModel;
    private List<IColumnList> columns;
    private E selected;
    private String lookup;

    // ---------------------------------------------------------------- entidade, pesquisa e repositorio

    @SuppressWarnings("unchecked")
    public Class<E> getClassEntity() {
        if (classEntity == null) {
            for (Class<?> classe = getClass(); classe != null && classEntity == null; classe = classe.getSuperclass()) {
                Type type = classe.getGenericSuperclass();
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseFilterSelectController.class
                        && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
                    classEntity = (Class<E>) ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
            if (classEntity == null) {
                throw new IllegalStateException("Entidade nao identificada em " + getClass().getName());
            }
        }
        return classEntity;
    }

    /** Classe vizinha da entidade: XxxEntity -> Xxx + sufixo, no mesmo pacote. */
    private Class<?> companion(String suffix) {
        String name = getClassEntity().getName().replaceFirst("Entity$", "") + suffix;
        try {
            return Class.forName(name, true, getClassEntity().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Classe " + name + " (convencao da entidade " + getClassEntity().getSimpleName() + ") nao existe", e);
        }
    }

    /**
     * A pesquisa do dialogo: uma instancia de XxxSearch so deste controlador, com os campos de pesquisa declarados
     * tambem nas classes do controlador e so os da JArchSearchFieldShow dele visiveis.
     */
    @SuppressWarnings("unchecked")
    public Search<E> getSearch() {
        if (search == null) {
            try {
                search = (Search<E>) companion("Search").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Pesquisa da entidade " + getClassEntity().getSimpleName() + " nao instanciavel", e);
            }
            List<Package> pacotes = new ArrayList<>(packagesController());
            pacotes.remove(getClassEntity().getPackage());
            pacotes.forEach(search::addFieldsSearchFrom);
            hierarchy().forEach(search::addFieldsSearchFrom);
            configureFieldsShow(search);
        }
        return search;
    }

    private void configureFieldsShow(Search<E> search) {
        JArchSearchFieldShow show = annotationController(JArchSearchFieldShow.class);
        if (show != null) {
            List<String> ids = Arrays.asList(show.attributeOrId());
            search.getFilters().values().forEach(f -> f.setVisible(ids.contains(f.getId()) || ids.contains(f.getAttribute())));
        }
    }

    @SuppressWarnings("unchecked")
    public BaseRepository<E> getRepository() {
        if (repository == null) {
            repository = (BaseRepository<E>) CDI.current().select(companion("Repository")).get();
        }
        return repository;
    }

    /** Classes do controlador, da mais geral a mais especifica (os beans com interceptador sao subclasses geradas). */
    private List<Class<?>> hierarchy() {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> classe = getClass(); classe != BaseFilterSelectController.class; classe = classe.getSuperclass()) {
            classes.add(0, classe);
        }
        return classes;
    }

    /** Pacote da entidade e pacotes das classes do controlador (as package-info de la tambem declaram campos e colunas). */
    private List<Package> packagesController() {
        List<Package> pacotes = new ArrayList<>();
        pacotes.add(getClassEntity().getPackage());
        hierarchy().stream().map(Class::getPackage).filter(p -> p != null && !pacotes.contains(p)).forEach(pacotes::add);
        pacotes.remove(null);
        return pacotes;
    }

    /** Anotacao da classe mais especifica do controlador que a tem. */
    private <A extends Annotation> A annotationController(Class<A> type) {
        List<Class<?>> classes = hierarchy();
        for (int i = classes.size() - 1; i >= 0; i--) {
            A annotation = classes.get(i).getAnnotation(type);
            if (annotation != null) {
                return annotation;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- filtros

    public Map<String, FieldSearch> getFilters() {
        return getSearch().getFilters();
    }

    public Optional<FieldSearch> getFieldSearch(String id) {
        return getSearch().getFieldSearch(id);
    }

    /** Parametros de uma condicao JArchSearchWhereJpa da entidade (sem mudar se ela esta ativa). */
    public void addValueWhereJpa(String idWhereJpa, Map<String, ?> params) {
        params.forEach((param, value) -> getSearch().addParamWhereJpa(idWhereJpa, param, value));
    }

    /** Ativa uma condicao JArchSearchWhereJpa da entidade com o valor de um parametro. */
    public void activeAndAddParamWhereJpa(String idWhereJpa, String param, Object value) {
        getSearch().activeAndAddParamWhereJpa(idWhereJpa, param, value);
    }

    /** Filtro fixo (nao mostrado nem limpo pelo usuario): o atributo igual ao valor. */
    public FieldSearch newSearchField(FieldType type, String attribute, Object value) {
        FieldSearch fieldSearch = new FieldSearch(attribute, attribute, null, type, ConditionSearchType.EQUAL, null).value(value).disabled();
        fieldSearch.setVisible(false);
        getSearch().getFilters().put(attribute, fieldSearch);
        return fieldSearch;
    }

    /** Limpa os valores digitados (nao os campos desabilitados nem os que pedem para nao limpar). */
    public void clearFilter() {
        getSearch().getFilters().values().stream()
                .filter(f -> !f.isDisabled() && f.isClearValueByButton())
                .forEach(f -> f.setValue(null));
    }

    // ---------------------------------------------------------------- lista

    /** Acao do botao pesquisar: lista de novo, da primeira pagina, com os filtros atuais. */
    public void search() {
        fillDataModelList();
    }

    public void fillDataModelList() {
        dataModel = new LazyDataModelPaginator<>(getRepository(), getSearch());
    }

    public void clearDataModelList() {
        dataModel = null;
    }

    public LazyDataModelPaginator<E> getDataModel() {
        if (dataModel == null) {
            fillDataModelList();
        }
        return dataModel;
    }

    public List<IColumnList> getListColumnDataTable() {
        if (columns == null) {
            columns = readColumns();
        }
        return columns;
    }

    public Optional<IColumnList> getColumnDataTable(String field) {
        return getListColumnDataTable().stream().filter(c -> field.equals(c.getField())).findFirst();
    }

    private List<IColumnList> readColumns() {
        Map<String, IColumnList> colunas = new LinkedHashMap<>();
        for (Package pacote : packagesController()) {
            for (JArchColumnDataTable column : pacote.getAnnotationsByType(JArchColumnDataTable.class)) {
                if (column.classEntity().equals(getClassEntity()) && enabled(column)) {
                    colunas.put(column.field(), new ColumnDataTable(column.field(), BundleUtils.messageBundle(column.title()), column.type(), column.width(), column.visible()));
                }
            }
        }
        List<IColumnList> lista = new ArrayList<>(colunas.values());
        JArchColumnDataTableShow show = annotationController(JArchColumnDataTableShow.class);
        if (show != null) {
            List<IColumnList> escolhidas = new ArrayList<>();
            for (String field : show.fieldOrId()) {
                lista.stream().filter(c -> field.equals(c.getField())).findFirst().ifPresent(escolhidas::add);
            }
            lista = escolhidas;
        }
        return lista;
    }

    @SuppressWarnings("rawtypes")
    private static boolean enabled(JArchColumnDataTable column) {
        if (column.enable() == Supplier.class) {
            return true;
        }
        try {
            Supplier supplier = column.enable().getDeclaredConstructor().newInstance();
            return Boolean.TRUE.equals(supplier.get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Supplier " + column.enable().getName() + " da coluna " + column.field() + " nao instanciavel", e);
        }
    }

    // ---------------------------------------------------------------- selecao

    /**
     * Escolhe uma linha da lista: a entidade (uma linha de projecao e trocada pela entidade do mesmo id) fica em
     * {@link #getSelected()} e, se esta pagina foi aberta pelo Dialog Framework, o dialogo fecha devolvendo-a.
     */
    @SuppressWarnings("unchecked")
    public void select(Object row) {
        if (row == null) {
            clearSelected();
            return;
        }
        if (getClassEntity().isInstance(row)) {
            selected = (E) row;
        } else {
            Object id = ReflectionUtils.getValueByName(row, "id");
            selected = id == null ? null : getRepository().find(((Number) id).longValue());
        }
        returnDialog();
    }

    private void returnDialog() {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null && context.getExternalContext().getRequestParameterMap().containsKey("pfdlgcid")) {
            PrimeFaces.current().dialog().closeDynamic(selected);
        }
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E selected) {
        this.selected = selected;
    }

    public void clearSelected() {
        selected = null;
    }

    // ---------------------------------------------------------------- lookup (campo de codigo)

    public String getLookup() {
        return lookup;
    }

    public void setLookup(String lookup) {
        this.lookup = lookup;
    }

    public void clearLookup() {
        lookup = null;
    }

    /**
     * Acha a entidade pelo codigo digitado (igual ao codeAttribute da JArchLookup da entidade): um unico registro
     * e escolhido; nenhum ou varios deixam a escolha vazia.
     */
    public void searchLookup() {
        JArchLookup jarchLookup = getClassEntity().getAnnotation(JArchLookup.class);
        if (jarchLookup == null || lookup == null || lookup.isBlank()) {
            clearSelected();
            return;
        }
        List<E> encontrados = getRepository().searchAllBy(jarchLookup.codeAttribute(), valueCode(jarchLookup.codeAttribute(), lookup.trim()));
        selected = encontrados.size() == 1 ? encontrados.get(0) : null;
        if (selected != null) {
            returnDialog();
        }
    }

    /** O texto digitado no tipo do atributo de codigo (caminho com pontos). */
    private Object valueCode(String path, String text) {
        Class<?> type = getClassEntity();
        for (String part : path.split("\\.")) {
            type = fieldType(type, part);
        }
        try {
            if (type == Long.class || type == long.class) {
                return Long.valueOf(text);
            }
            if (type == Integer.class || type == int.class) {
                return Integer.valueOf(text);
            }
            if (type == BigDecimal.class) {
                return new BigDecimal(text.replace(",", "."));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return text;
    }

    private static Class<?> fieldType(Class<?> classe, String name) {
        for (Class<?> atual = classe; atual != null && atual != Object.class; atual = atual.getSuperclass()) {
            for (Field field : atual.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return field.getType();
                }
            }
        }
        return String.class;
    }

    // ---------------------------------------------------------------- coluna

    /** Coluna da tabela, lida da JArchColumnDataTable da entidade. */
    public static class ColumnDataTable implements IColumnList, Serializable {

        private static final long serialVersionUID = 1L;

        private final String field;
        private final String title;
        private final FieldType type;
        private final int width;
        private boolean visible;

        public ColumnDataTable(String field, String title, FieldType type, int width, boolean visible) {
            this.field = field;
            this.title = title;
            this.type = type;
            this.width = width;
            this.visible = visible;
        }

        @Override
        public String getField() {
            return field;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public FieldType getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public void hide() {
            visible = false;
        }

        @Override
        public void visible() {
            visible = true;
        }
    }
}
