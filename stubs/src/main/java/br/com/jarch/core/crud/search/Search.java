/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.search;

import br.com.jarch.core.jpa.type.FieldOrder;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Entity;

/**
 * Campos de pesquisa e condicoes JPQL de uma lista da entidade E. No primeiro uso le as anotacoes JArchSearchField*
 * (no package-info do pacote da entidade, com classEntity = E) e JArchSearchWhereJpa (na entidade).
 */
public abstract class Search<E> implements ISearch<E>, Serializable {

    private static final long serialVersionUID = 1L;

    private static final Pattern PARAM_JPQL = Pattern.compile(":(\\w+)");

    private final Map<String, FieldSearch> filters = new LinkedHashMap<>();
    private final Map<String, WhereJpa> wheres = new LinkedHashMap<>();
    private final List<FieldOrder> fieldOrders = new ArrayList<>();
    private final Map<String, Object> params = new HashMap<>();
    private Class<E> classEntity;
    private boolean loaded;

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (getClassEntity().getPackage() != null) {
            addFieldsSearchFrom(getClassEntity().getPackage());
        }
        for (Annotation annotation : expand(getClassEntity().getAnnotations())) {
            if (annotation.annotationType().getSimpleName().equals("JArchSearchWhereJpa")) {
                WhereJpa where = new WhereJpa((String) attribute(annotation, "conditionWhereJpa"));
                where.active = !Boolean.FALSE.equals(attribute(annotation, "active"));
                wheres.put((String) attribute(annotation, "id"), where);
            }
        }
    }

    /**
     * Le tambem os campos de pesquisa (JArchSearchField*, com classEntity = E) declarados em outro elemento: o pacote
     * ou a classe do controlador da lista. Um campo de mesmo id substitui o anterior.
     */
    public void addFieldsSearchFrom(AnnotatedElement element) {
        load();
        Set<String> keys = new HashSet<>();
        for (Annotation annotation : expand(element.getAnnotations())) {
            String name = annotation.annotationType().getSimpleName();
            if (name.startsWith("JArchSearchField") && getClassEntity().equals(attribute(annotation, "classEntity"))) {
                addFieldSearch(annotation, keys);
            } else if (name.equals("JArchSearchTab") && getClassEntity().equals(attribute(annotation, "classEntity"))) {
                // the fields of a tab on this entity: classEntity Object.class (or absent) means the tab's entity
                for (String group : new String[] {"searchFields", "searchFieldLookups"}) {
                    Object fields = attribute(annotation, group);
                    for (Annotation field : fields instanceof Annotation[] ? (Annotation[]) fields : new Annotation[0]) {
                        Object classEntity = attribute(field, "classEntity");
                        if (classEntity == null || classEntity == Object.class || getClassEntity().equals(classEntity)) {
                            addFieldSearch(field, keys);
                        }
                    }
                }
            }
        }
    }

    /** Adds the field; a second field on the same attribute in the same element (e.g. a range) gets the id field_CONDITION. */
    private void addFieldSearch(Annotation annotation, Set<String> keys) {
        String field = text(attribute(annotation, "field"));
        String id = text(attribute(annotation, "id"));
        String key = id != null ? id : field;
        if (!keys.add(key) && attribute(annotation, "condition") instanceof ConditionSearchType) {
            key = key + "_" + ((ConditionSearchType) attribute(annotation, "condition")).name();
            keys.add(key);
        }
        Object type = attribute(annotation, "type");
        Object condition = attribute(annotation, "condition");
        FieldSearch fieldSearch = new FieldSearch(key, field != null ? field : key, text(attribute(annotation, "label")),
            type instanceof FieldType ? (FieldType) type
                : annotation.annotationType().getSimpleName().equals("JArchSearchFieldCheckbox") ? FieldType.BOOLEAN : null,
            condition instanceof ConditionSearchType ? (ConditionSearchType) condition : null,
            text(attribute(annotation, "whereJpa")));
        fieldSearch.setVisible(!Boolean.TRUE.equals(attribute(annotation, "hide")));
        fieldSearch.setVisibleCondition(Boolean.TRUE.equals(attribute(annotation, "visibleCondition")));
        combobox(annotation, fieldSearch);
        filters.put(key, fieldSearch);
    }

    private Map<String, FieldSearch> filters() {
        load();
        return filters;
    }

    private Map<String, WhereJpa> wheres() {
        load();
        return wheres;
    }

    /** Desdobra os conteineres de anotacoes repetidas (List com value() de anotacoes). */
    private static List<Annotation> expand(Annotation[] annotations) {
        List<Annotation> lista = new ArrayList<>();
        for (Annotation annotation : annotations) {
            Object value = attribute(annotation, "value");
            if (value instanceof Annotation[]) {
                lista.addAll(List.of((Annotation[]) value));
            } else {
                lista.add(annotation);
            }
        }
        return lista;
    }

    private static Object attribute(Annotation annotation, String name) {
        try {
            Method method = annotation.annotationType().getMethod(name);
            return method.invoke(annotation);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String text(Object value) {
        return value instanceof String && !((String) value).isBlank() ? (String) value : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<E> getClassEntity() {
        if (classEntity == null) {
            for (Class<?> classe = getClass(); classe != null && classEntity == null; classe = classe.getSuperclass()) {
                Type type = classe.getGenericSuperclass();
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Search.class) {
                    classEntity = (Class<E>) ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        return classEntity;
    }

    @Override
    public Class<?> getClassReturn() {
        return getClassEntity();
    }

    @Override
    public List<String> getParamsConstructorClassReturn() {
        return List.of();
    }

    @Override
    public String getAlias() {
        Entity entity = getClassEntity().getAnnotation(Entity.class);
        if (entity != null && !entity.name().isBlank()) {
            return entity.name();
        }
        String nome = getClassEntity().getSimpleName();
        return nome.substring(0, 1).toLowerCase(Locale.ROOT) + nome.substring(1);
    }

    @Override
    public Map<String, FieldSearch> getFilters() {
        return filters();
    }

    @Override
    public Optional<FieldSearch> getFieldSearch(String id) {
        FieldSearch fieldSearch = filters().get(id);
        if (fieldSearch == null) {
            fieldSearch = filters().values().stream().filter(f -> id.equals(f.getAttribute())).findFirst().orElse(null);
        }
        return Optional.ofNullable(fieldSearch);
    }

    @Override
    public Object getValue(String id) {
        return getFieldSearch(id).map(FieldSearch::getValue).orElse(null);
    }

    @Override
    public boolean isNotNullValue(String id) {
        return getFieldSearch(id).map(FieldSearch::isFilled).orElse(false);
    }

    @Override
    public void removeFilter(String id) {
        if (filters().remove(id) == null) {
            getFieldSearch(id).ifPresent(f -> filters().remove(f.getId()));
        }
        wheres().remove(id);
    }

    @Override
    public void activeWhereJpa(String id) {
        where(id).active = true;
    }

    @Override
    public void deactiveWhereJpa(String id) {
        where(id).active = false;
    }

    @Override
    public void addParamWhereJpa(String id, String param, Object value) {
        where(id).params.put(param, value);
    }

    @Override
    public void activeAndAddParamWhereJpa(String id, String param, Object value) {
        addParamWhereJpa(id, param, value);
        activeWhereJpa(id);
    }

    /** Ativa a condicao com todos os parametros do mapa. */
    public void activeAndAddParamsWhereJpa(String id, Map<String, ?> params) {
        params.forEach((param, value) -> addParamWhereJpa(id, param, value));
        activeWhereJpa(id);
    }

    private WhereJpa where(String id) {
        WhereJpa where = wheres().get(id);
        if (where == null) {
            throw new IllegalArgumentException("Condicao de pesquisa " + id + " nao declarada em " + getClassEntity().getName());
        }
        return where;
    }

    @Override
    public void addFieldOrder(FieldOrder fieldOrder) {
        fieldOrders.add(fieldOrder);
    }

    @Override
    public List<FieldOrder> getFieldOrders() {
        return fieldOrders;
    }

    @Override
    public String getClauseWhereJpa() {
        List<String> clausulas = new ArrayList<>();
        wheres().values().stream().filter(this::applies).forEach(w -> clausulas.add("(" + w.condition + ")"));
        for (FieldSearch field : filters().values()) {
            if (applies(field)) {
                clausulas.add(field.getWhereJpa() != null ? "(" + field.getWhereJpa() + ")" : clause(field));
            }
        }
        return String.join(" AND ", clausulas);
    }

    /**
     * Combobox fields: the items are the constants of classEnum, else the collection of the entity's getter fieldItems;
     * with fieldCommandJpa, the chosen item's property of that name is the JPQL condition of the field.
     */
    private void combobox(Annotation annotation, FieldSearch fieldSearch) {
        Object classEnum = attribute(annotation, "classEnum");
        String fieldItems = text(attribute(annotation, "fieldItems"));
        if (classEnum instanceof Class && ((Class<?>) classEnum).isEnum()) {
            fieldSearch.itemsCombobox(new ArrayList<>(List.of(((Class<?>) classEnum).getEnumConstants())));
        } else if (fieldItems != null) {
            try {
                Object entity = getClassEntity().getDeclaredConstructor().newInstance();
                Object items = entity.getClass().getMethod("get" + Character.toUpperCase(fieldItems.charAt(0)) + fieldItems.substring(1)).invoke(entity);
                if (items instanceof Collection) {
                    fieldSearch.itemsCombobox(new ArrayList<>((Collection<?>) items));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Itens " + fieldItems + " do campo de pesquisa " + fieldSearch.getId() + " nao lidos de " + getClassEntity().getName(), e);
            }
        }
        fieldSearch.commandJpa(text(attribute(annotation, "fieldCommandJpa")));
    }

    /** The JPQL condition of the chosen item of a fieldCommandJpa field. */
    private static String commandJpa(FieldSearch field) {
        Object value = field.getValue();
        String name = field.getCommandJpa();
        try {
            return String.valueOf(value.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Condicao " + name + " nao lida de " + value, e);
        }
    }

    private String clause(FieldSearch field) {
        if (field.getCommandJpa() != null) {
            return "(" + commandJpa(field) + ")";
        }
        String path = getAlias() + "." + field.getAttribute();
        String param = ":" + paramName(field);
        Object value = field.getValueFilter();
        String condition = field.getCondition() == null ? "" : field.getCondition().name();
        if (value instanceof Collection) {
            return path + " IN (" + param + ")";
        }
        if (condition.startsWith("LARGER")) {
            return path + (condition.endsWith("EQUAL") ? " >= " : " > ") + param;
        }
        if (condition.startsWith("LESS")) {
            return path + (condition.endsWith("EQUAL") ? " <= " : " < ") + param;
        }
        if (value instanceof String && !condition.startsWith("EQUAL")) {
            return "UPPER(" + path + ") LIKE " + param;
        }
        return path + " = " + param;
    }

    private static String paramName(FieldSearch field) {
        return "fieldSearch_" + field.getId().replaceAll("\\W", "_");
    }

    @Override
    public Map<String, Object> getParamsWhereJpa() {
        Map<String, Object> params = new HashMap<>();
        wheres().values().stream().filter(this::applies).forEach(w -> params.putAll(w.params));
        for (FieldSearch field : filters().values()) {
            if (applies(field)) {
                if (field.getWhereJpa() != null) {
                    params.put(field.getId(), field.getValueFilter());
                    params.putAll(field.getParamsWhereJpa());
                } else if (field.getCommandJpa() == null) {
                    params.put(paramName(field), paramValue(field));
                }
            }
        }
        return params;
    }

    /** Condicao que filtra: ativa e com todos os seus parametros (:nome) informados, nela ou na pesquisa (addParam). */
    private boolean applies(WhereJpa where) {
        if (!where.active) {
            return false;
        }
        Matcher matcher = PARAM_JPQL.matcher(where.condition);
        while (matcher.find()) {
            if (!where.params.containsKey(matcher.group(1)) && !params.containsKey(matcher.group(1))) {
                return false;
            }
        }
        return true;
    }

    /** Campo que filtra: ativo e preenchido; com condicao JPQL propria, desmarcado (false) nao filtra. */
    private static boolean applies(FieldSearch field) {
        return field.isActive() && field.isFilled() && !(field.getWhereJpa() != null && Boolean.FALSE.equals(field.getValue()));
    }

    @Override
    public void addParam(String name, Object value) {
        params.put(name, value);
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public void setDescriptionValueForId(String id, String description, Object value) {
        FieldSearch field = field(id);
        field.description(description);
        field.setValue(value);
    }

    @Override
    public void addParamValueWhereJpaId(String id, String param, Object value) {
        field(id).addParamWhereJpa(param, value);
    }

    private FieldSearch field(String id) {
        return getFieldSearch(id).orElseThrow(() -> new IllegalArgumentException("Campo de pesquisa " + id + " nao declarado para " + getClassEntity().getName()));
    }

    private static Object paramValue(FieldSearch field) {
        Object value = field.getValueFilter();
        String condition = field.getCondition() == null ? "" : field.getCondition().name();
        if (!(value instanceof String) || condition.startsWith("EQUAL") || condition.startsWith("LARGER") || condition.startsWith("LESS")) {
            return value;
        }
        String texto = ((String) value).toUpperCase(Locale.ROOT);
        return condition.equals("START_WITH") ? texto + "%" : "%" + texto + "%";
    }

    private static final class WhereJpa implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String condition;
        private final Map<String, Object> params = new HashMap<>();
        private boolean active;

        private WhereJpa(String condition) {
            this.condition = condition;
        }
    }
}
