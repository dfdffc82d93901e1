/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.persistence.metamodel.Attribute;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchColumnDataTableShow;
import br.com.jarch.core.annotation.JArchCrudDataStartEnviromentConsult;
import br.com.jarch.core.annotation.JArchCrudList;
import br.com.jarch.core.annotation.JArchDynamicDirectController;
import br.com.jarch.core.annotation.JArchDynamicDownload;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchEventSearchBefore;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.crud.report.ReportList;
import br.com.jarch.core.crud.repository.CrudRepository;
import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.core.crud.search.Search;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.jpa.type.FieldOrder;
import br.com.jarch.core.model.IColumnList;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.type.FileType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.LogUtils;

/**
 * Controller of the list page (listaXxx.jsf) of one entity.
 * <p>
 * Search: the entity's {@code Search} bean (XxxSearch, found by its type Search&lt;E&gt;), plus the search fields that
 * the controller's package or class declare for the entity; the subclass adjusts it in its @PostConstruct (where
 * conditions, parameters, fixed fields, orders). Table: {@link #getDataModel()}, a lazy model paging through the
 * repository, with the columns {@link #getListColumnDataTable()} (JArchColumnDataTable of the entity, of the
 * controller's package, reduced by JArchColumnDataTableShow). {@link #search()} lists again with the current filters.
 * <p>
 * Row actions open the data page {@link #getPageData()} with the request parameters of {@link CrudDataController}:
 * {@link #callInsert()}, {@link #callChange(Long)}, {@link #callConsult(Long)}, {@link #callDelete(Long)} and
 * {@link #callActionDynamic(Long, String)} (a JArchDynamicShowDataController of the controller). The menu of a row
 * lists {@link #getListDynamicAction()}: those, the methods marked JArchDynamicDirectController (called here by
 * {@link #callDynamic(DynamicAction, Object)}) and JArchDynamicDownload ({@link #downloadDynamic(DynamicAction, Object)}).
 */
@JArchCrudList
public abstract class CrudListController<E extends CrudMultiTenantEntity, S extends CrudService<E, R>, R extends CrudRepository<E>>
        implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Pattern EL_VARIABLE = Pattern.compile("\\)\\s*\\(\\s*(\\w+)\\s*\\)\\s*}\\s*$");

    private transient S service;
    private Search<E> search;
    private transient LazyDataModelPaginator<Object> dataModel;
    private List<IColumnList> columns;
    private List<DynamicAction> dynamicActions;

    /**
     * A list opened anew without {@code taskId} (a request that is no postback: from the menu, say) works outside the
     * workflow: a task left in the BPM task context by an earlier task page (e.g. a refused acknowledgement, its task
     * still open) is dropped before the subclass prepares the list, or the list would take it for its own (a task
     * opens its list with ?taskId=..., and the application's redirects within a task carry it: JsfUtils.redirect).
     */
    @PostConstruct
    private void postConstructCrudList() {
        FacesContext faces = FacesContext.getCurrentInstance();
        if (faces != null && !faces.isPostback() && JsfUtils.getParameterRequest("taskId") == null) {
            BpmService.getInstance().removeTaskContext();
        }
    }

    /** Data page of the entity, relative to the list page ("dadosAuditor.jsf"); empty or null: there is none. */
    public abstract String getPageData();

    public boolean isHasPageData() {
        String page = getPageData();
        return page != null && !page.isBlank();
    }

    /** Orientation of the printed list. */
    public boolean isReportPortrait() {
        return true;
    }

    // ---- entity, service, repository ---------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    <T> Class<T> genericArgument(int index) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == CrudListController.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
                if (argument instanceof Class) {
                    return (Class<T>) argument;
                }
            }
        }
        throw new IllegalStateException("Tipo genérico " + index + " não identificado em " + getClass().getName());
    }

    public Class<E> getClassEntity() {
        return genericArgument(0);
    }

    public S getService() {
        if (service == null) {
            Class<S> classe = genericArgument(1);
            service = CDI.current().select(classe).get();
        }
        return service;
    }

    public R getRepository() {
        return getService().getRepository();
    }

    // ---- search ------------------------------------------------------------------------------------------------

    /**
     * The search of the list: the entity's Search bean (else an instance of the class XxxSearch beside the entity, else
     * a plain search of the entity), with the search fields the controller's package and class declare for the entity.
     */
    public Search<E> getSearch() {
        if (search == null) {
            search = newSearch();
            Set<Package> packages = new HashSet<>();
            for (Class<?> c : hierarchy()) {
                if (c.getPackage() != null && !c.getPackage().equals(getClassEntity().getPackage()) && packages.add(c.getPackage())) {
                    search.addFieldsSearchFrom(c.getPackage());
                }
                search.addFieldsSearchFrom(c);
            }
        }
        return search;
    }

    @SuppressWarnings("unchecked")
    private Search<E> newSearch() {
        Class<E> classEntity = getClassEntity();
        Type type = new SearchType(classEntity);
        BeanManager beanManager = CDI.current().getBeanManager();
        Set<Bean<?>> beans = beanManager.getBeans(type);
        Bean<?> bean = beans.stream()
                .filter(b -> b.getBeanClass().getGenericSuperclass() instanceof ParameterizedType
                        && ((ParameterizedType) b.getBeanClass().getGenericSuperclass()).getRawType() == Search.class)
                .findFirst().orElse(beans.isEmpty() ? null : beanManager.resolve(beans));
        if (bean == null) {
            try {
                Class<?> companion = Class.forName(classEntity.getName().replaceFirst("Entity$", "") + "Search", true, classEntity.getClassLoader());
                if (Search.class.isAssignableFrom(companion) && !Modifier.isAbstract(companion.getModifiers())) {
                    return (Search<E>) companion.getDeclaredConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                LogUtils.generateSilent(e);
            }
            return new Search<E>() {
                private static final long serialVersionUID = 1L;

                @Override
                public Class<E> getClassEntity() {
                    return classEntity;
                }
            };
        }
        CreationalContext<?> context = beanManager.createCreationalContext(bean);
        return (Search<E>) beanManager.getReference(bean, type, context);
    }

    /** The classes of the controller below CrudListController, the most specific first (CDI subclasses included). */
    private List<Class<?>> hierarchy() {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != CrudListController.class && c != Object.class; c = c.getSuperclass()) {
            classes.add(c);
        }
        return classes;
    }

    public Optional<FieldSearch> getFieldSearch(String id) {
        return getSearch().getFieldSearch(id);
    }

    /** Value of the search field id (when the entity has it). */
    public void setValueFilter(String id, Object value) {
        getFieldSearch(id).ifPresent(f -> f.setValue(value));
    }

    /** Fixed filter (not shown, not cleared by the user): the attribute equal to the value (IN for a collection). */
    public FieldSearch newSearchField(FieldType type, String attribute, Object value) {
        FieldSearch fieldSearch = new FieldSearch(attribute, attribute, null, type, ConditionSearchType.EQUAL, null).value(value).disabled();
        fieldSearch.setVisible(false);
        getSearch().getFilters().put(attribute, fieldSearch);
        return fieldSearch;
    }

    public FieldSearch newSearchField(FieldType type, Attribute<?, ?> attribute, Object value) {
        return newSearchField(type, attribute.getName(), value);
    }

    /** Extra parameter of the query (e.g. used by the constructor expressions of the search's return class). */
    public void addParam(String name, Object value) {
        getSearch().addParam(name, value);
    }

    public void activeWhereJpa(String idWhereJpa) {
        getSearch().activeWhereJpa(idWhereJpa);
    }

    public void activeAndAddParamWhereJpa(String idWhereJpa, String param, Object value) {
        getSearch().activeAndAddParamWhereJpa(idWhereJpa, param, value);
    }

    /** Activates a JArchSearchWhereJpa condition of the entity with the values of its parameters. */
    public void activeAndAddParamsWhereJpa(String idWhereJpa, Map<String, ?> params) {
        getSearch().activeAndAddParamsWhereJpa(idWhereJpa, params);
    }

    /** Removes a search field or a where condition (by id) from the search. */
    public void removeFilter(String id) {
        getSearch().removeFilter(id);
    }

    public void addFieldOrder(FieldOrder fieldOrder) {
        getSearch().addFieldOrder(fieldOrder);
    }

    /** Clears the values typed in the search fields (not the disabled ones, nor those asking not to be cleared). */
    public void clearFilter() {
        getSearch().getFilters().values().stream()
                .filter(f -> !f.isDisabled() && f.isClearValueByButton())
                .forEach(f -> f.setValue(null));
        dataModel = null;
    }

    // ---- table -------------------------------------------------------------------------------------------------

    /** Search button: lists again, with the current filters. */
    public void search() {
        fillDataModelList();
    }

    /** New lazy model over the search; fires JArchEventSearchBefore with the search first. */
    public void fillDataModelList() {
        CDI.current().getBeanManager().getEvent().select(JArchEventSearchBefore.Literal.INSTANCE).fire(getSearch());
        dataModel = new LazyDataModelPaginator<>(getRepository(), getSearch());
    }

    public LazyDataModelPaginator<Object> getDataModel() {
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
        List<Package> packages = new ArrayList<>();
        packages.add(getClassEntity().getPackage());
        hierarchy().stream().map(Class::getPackage).filter(p -> p != null && !packages.contains(p)).forEach(packages::add);
        Map<String, IColumnList> lista = new LinkedHashMap<>();
        for (Package pacote : packages) {
            if (pacote == null) {
                continue;
            }
            for (JArchColumnDataTable column : pacote.getAnnotationsByType(JArchColumnDataTable.class)) {
                if (column.classEntity().equals(getClassEntity()) && enabled(column)) {
                    lista.put(column.field(), new BaseFilterSelectController.ColumnDataTable(column.field(),
                            BundleUtils.messageBundle(column.title()), column.type(), column.width(), column.visible()));
                }
            }
        }
        JArchColumnDataTableShow show = hierarchy().stream().map(c -> c.getAnnotation(JArchColumnDataTableShow.class))
                .filter(Objects::nonNull).findFirst().orElse(null);
        if (show == null) {
            return new ArrayList<>(lista.values());
        }
        List<IColumnList> escolhidas = new ArrayList<>();
        Arrays.stream(show.fieldOrId()).map(lista::get).filter(Objects::nonNull).forEach(escolhidas::add);
        return escolhidas;
    }

    @SuppressWarnings("rawtypes")
    private static boolean enabled(JArchColumnDataTable column) {
        if (column.enable() == Supplier.class) {
            return true;
        }
        try {
            return Boolean.TRUE.equals(((Supplier) column.enable().getDeclaredConstructor().newInstance()).get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Supplier " + column.enable().getName() + " da coluna " + column.field() + " não instanciável", e);
        }
    }

    /** The rows of the whole search (all pages) as an Excel sheet, one column per visible column of the table. */
    public StreamedContent exportFormatExcel() {
        String nome = BundleUtils.messageBundle(labelEntity());
        InputStream excel = new ReportList().exportFormatExcel(getRepository().searchAllBy(getSearch(), getSearch().getClassReturn()),
                getListColumnDataTable(), nome);
        return DefaultStreamedContent.builder().stream(() -> excel).contentType(FileType.EXCEL.getContentType()).name(nome + ".xls").build();
    }

    private String labelEntity() {
        String nome = getClassEntity().getSimpleName().replaceFirst("Entity$", "");
        return "label." + Character.toLowerCase(nome.charAt(0)) + nome.substring(1);
    }

    // ---- actions that open the data page -----------------------------------------------------------------------

    public void callInsert() {
        openPageData(null, CrudDataController.STATE_INSERT, null);
    }

    public void callChange(Long id) {
        openPageData(id, CrudDataController.STATE_CHANGE, null);
    }

    public void callChange(E entity) {
        callChange(entity.getId());
    }

    /** Opens the entity read only; first calls the controller's methods marked JArchCrudDataStartEnviromentConsult. */
    public void callConsult(Long id) {
        for (Class<?> c : hierarchy()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(JArchCrudDataStartEnviromentConsult.class) && m.getParameterCount() == 0) {
                    invoke(m);
                }
            }
        }
        openPageData(id, CrudDataController.STATE_CONSULT, null);
    }

    public void callConsult(E entity) {
        callConsult(entity.getId());
    }

    /** Opens the entity in the delete state (the data page confirms and deletes). */
    public void callDelete(Long id) {
        openPageData(id, CrudDataController.STATE_DELETE, null);
    }

    /** Opens the entity in the data page for the JArchDynamicShowDataController idDynamic of this controller. */
    public void callActionDynamic(Long id, String idDynamic) {
        JArchDynamicShowDataController dynamic = showDataController(idDynamic);
        if (dynamic == null) {
            throw new IllegalArgumentException("Ação dinâmica " + idDynamic + " não declarada em " + getClass().getName());
        }
        openPageData(id, CrudDataController.STATE_DYNAMIC, dynamic);
    }

    public void callActionDynamic(E entity, String idDynamic) {
        callActionDynamic(entity.getId(), idDynamic);
    }

    private JArchDynamicShowDataController showDataController(String id) {
        for (Class<?> c : hierarchy()) {
            for (JArchDynamicShowDataController dynamic : c.getDeclaredAnnotationsByType(JArchDynamicShowDataController.class)) {
                if (dynamic.id().equals(id)) {
                    return dynamic;
                }
            }
        }
        return null;
    }

    /**
     * Redirects to the data page with the parameters of {@link CrudDataController}; the page is resolved against
     * the folder of the list page. Without a data page, shows an error.
     */
    private void openPageData(Long id, String state, JArchDynamicShowDataController dynamic) {
        FacesContext faces = FacesContext.getCurrentInstance();
        if (faces == null) {
            return;
        }
        if (!isHasPageData()) {
            JsfUtils.addMessageError(BundleUtils.messageBundle("message.paginaDadosNaoInformada") + " (" + getClass().getSimpleName() + ")");
            return;
        }
        StringBuilder params = new StringBuilder();
        param(params, CrudDataController.PARAM_STATE, state);
        if (id != null) {
            param(params, CrudDataController.PARAM_ID, id.toString());
        }
        if (dynamic != null) {
            param(params, CrudDataController.PARAM_DYNAMIC, dynamic.id());
            param(params, CrudDataController.PARAM_DYNAMIC_METHOD, dynamic.nameMethodDataController());
            param(params, CrudDataController.PARAM_DYNAMIC_LABEL, dynamic.labelButton());
        }
        String page = getPageData().trim();
        String url = page + (page.contains("?") ? (page.endsWith("?") || page.endsWith("&") ? "" : "&") : "?") + params;
        ExternalContext external = faces.getExternalContext();
        if (url.startsWith("/")) {
            url = external.getRequestContextPath() + url;
        } else {
            String viewId = faces.getViewRoot() == null ? "/" : faces.getViewRoot().getViewId();
            String folder = external.getRequestContextPath() + viewId.substring(0, viewId.lastIndexOf('/') + 1);
            try {
                url = URI.create(folder).resolve(url).toString();
            } catch (IllegalArgumentException e) {
                url = folder + url;
            }
        }
        external.getFlash().setKeepMessages(true);
        try {
            external.redirect(external.encodeRedirectURL(url, Map.of()));
        } catch (IOException e) {
            throw new IllegalStateException("Não foi possível ir para " + url, e);
        }
        faces.responseComplete();
    }

    private static void param(StringBuilder params, String name, String value) {
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(name).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    // ---- dynamic actions of a row ------------------------------------------------------------------------------

    /**
     * The actions of a row: the JArchDynamicShowDataController of the controller (superclasses included), then the
     * methods marked JArchDynamicDirectController (skipped when a show-data action has the same id: the method opens
     * it) and JArchDynamicDownload.
     */
    public List<DynamicAction> getListDynamicAction() {
        if (dynamicActions == null) {
            Map<String, DynamicAction> actions = new LinkedHashMap<>();
            for (Class<?> c : hierarchy()) {
                for (JArchDynamicShowDataController a : c.getDeclaredAnnotationsByType(JArchDynamicShowDataController.class)) {
                    actions.putIfAbsent(a.id(), new DynamicAction(DynamicType.SHOW_DATA, a.id(), a.labelMenu(), a.icon(), a.elRendered(), a.elDisabled(), null));
                }
            }
            Set<String> methods = new HashSet<>();
            for (Class<?> c : hierarchy()) {
                for (Method m : c.getDeclaredMethods()) {
                    JArchDynamicDirectController direct = m.getAnnotation(JArchDynamicDirectController.class);
                    JArchDynamicDownload download = m.getAnnotation(JArchDynamicDownload.class);
                    if (direct == null && download == null || m.isSynthetic() || Modifier.isStatic(m.getModifiers())
                            || m.getParameterCount() != 1 || !methods.add(m.getName())) {
                        continue;
                    }
                    if (direct != null) {
                        actions.putIfAbsent(direct.id(), new DynamicAction(DynamicType.DIRECT, direct.id(), direct.labelMenu(), direct.icon(), "", direct.elDisabled(), m.getName()));
                    }
                    if (download != null) {
                        actions.putIfAbsent(download.id(), new DynamicAction(DynamicType.DOWNLOAD, download.id(), download.labelMenu(), download.icon(), download.elRendered(), "", m.getName()));
                    }
                }
            }
            dynamicActions = new ArrayList<>(actions.values());
        }
        return dynamicActions;
    }

    public boolean isRenderedDynamic(DynamicAction action, Object row) {
        return action.getElRendered().isBlank() || Boolean.TRUE.equals(evaluate(action.getElRendered(), row, true));
    }

    public boolean isDisabledDynamic(DynamicAction action, Object row) {
        return !action.getElDisabled().isBlank() && Boolean.TRUE.equals(evaluate(action.getElDisabled(), row, false));
    }

    /**
     * Evaluates an EL expression of an action, such as {@code #{(o -> o.isProcessado())(ordemServico)}}, with the row
     * bound to the variable it is applied to; when the row (a projection) lacks what the expression reads, with the
     * entity of the row's id. Fallback when it still fails.
     */
    private Object evaluate(String el, Object row, boolean fallback) {
        FacesContext faces = FacesContext.getCurrentInstance();
        if (faces == null) {
            return fallback;
        }
        Matcher matcher = EL_VARIABLE.matcher(el);
        String variable = matcher.find() ? matcher.group(1) : null;
        try {
            return evaluate(faces, el, variable, row);
        } catch (RuntimeException e) {
            if (row != null && !getClassEntity().isInstance(row)) {
                try {
                    return evaluate(faces, el, variable, entityOf(row));
                } catch (RuntimeException e2) {
                    LogUtils.generateSilent(e2);
                    return fallback;
                }
            }
            LogUtils.generateSilent(e);
            return fallback;
        }
    }

    private static Object evaluate(FacesContext faces, String el, String variable, Object row) {
        Map<String, Object> requestMap = faces.getExternalContext().getRequestMap();
        Object before = variable == null ? null : requestMap.get(variable);
        if (variable != null) {
            requestMap.put(variable, row);
        }
        try {
            return faces.getApplication().evaluateExpressionGet(faces, el, Object.class);
        } finally {
            if (variable != null) {
                if (before == null) {
                    requestMap.remove(variable);
                } else {
                    requestMap.put(variable, before);
                }
            }
        }
    }

    /** The entity of a row: the row itself, or the entity of the row's id (a projection row). */
    private E entityOf(Object row) {
        if (getClassEntity().isInstance(row)) {
            return getClassEntity().cast(row);
        }
        Object id = LazyDataModelPaginator.idOf(row);
        return id == null ? null : getRepository().find(((Number) id).longValue());
    }

    /**
     * Menu item of a row: a show-data action opens the data page; a direct action calls its method with the row (or
     * the row's entity, as the method asks), then shows the success message unless the method answered by itself.
     */
    public void callDynamic(DynamicAction action, Object row) {
        Object id = LazyDataModelPaginator.idOf(row);
        if (action.getType() == DynamicType.SHOW_DATA) {
            callActionDynamic(id == null ? null : ((Number) id).longValue(), action.getId());
            return;
        }
        FacesContext faces = FacesContext.getCurrentInstance();
        try {
            invokeWithRow(action, row);
        } catch (RuntimeException ex) {
            LogUtils.generateSilent(ex);
            JsfUtils.addMessageError(ex);
            if (faces != null) {
                faces.validationFailed();
            }
            return;
        }
        if (faces != null && !faces.getResponseComplete()
                && (faces.getMaximumSeverity() == null || faces.getMaximumSeverity().getOrdinal() < FacesMessage.SEVERITY_ERROR.getOrdinal())) {
            JsfUtils.addMessageInfo(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"));
        }
    }

    /** Download of a row: the StreamedContent of the action's method; an error becomes a message (null content). */
    public StreamedContent downloadDynamic(DynamicAction action, Object row) {
        try {
            return (StreamedContent) invokeWithRow(action, row);
        } catch (RuntimeException ex) {
            LogUtils.generateSilent(ex);
            JsfUtils.addMessageError(ex);
            return null;
        }
    }

    private Object invokeWithRow(DynamicAction action, Object row) {
        for (Class<?> c : hierarchy()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(action.getMethod()) && m.getParameterCount() == 1 && !m.isSynthetic()) {
                    Class<?> type = m.getParameterTypes()[0];
                    Object argument = type.isInstance(row) ? row : entityOf(row);
                    if (argument != null && !type.isInstance(argument)) {
                        throw new IllegalArgumentException("Ação " + action.getId() + " não aceita " + argument.getClass().getSimpleName());
                    }
                    return invoke(m, argument);
                }
            }
        }
        throw new IllegalArgumentException("Ação dinâmica " + action.getId() + " sem método em " + getClass().getName());
    }

    private Object invoke(Method method, Object... arguments) {
        try {
            method.setAccessible(true);
            return method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Sem acesso ao método " + method.getName(), e);
        }
    }

    public enum DynamicType {
        SHOW_DATA, DIRECT, DOWNLOAD
    }

    /** An action of the row menu (from the annotations of the controller). */
    public static final class DynamicAction implements Serializable {

        private static final long serialVersionUID = 1L;

        private final DynamicType type;
        private final String id;
        private final String labelMenu;
        private final String icon;
        private final String elRendered;
        private final String elDisabled;
        private final String method;

        DynamicAction(DynamicType type, String id, String labelMenu, String icon, String elRendered, String elDisabled, String method) {
            this.type = type;
            this.id = id;
            this.labelMenu = labelMenu;
            this.icon = icon;
            this.elRendered = elRendered;
            this.elDisabled = elDisabled;
            this.method = method;
        }

        public DynamicType getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return BundleUtils.messageBundle(labelMenu);
        }

        public String getIcon() {
            return icon;
        }

        public String getElRendered() {
            return elRendered;
        }

        public String getElDisabled() {
            return elDisabled;
        }

        public String getMethod() {
            return method;
        }

        public boolean isDownload() {
            return type == DynamicType.DOWNLOAD;
        }
    }

    /** The type Search&lt;E&gt; of the entity's search bean. */
    private static final class SearchType implements ParameterizedType {

        private final Class<?> classEntity;

        private SearchType(Class<?> classEntity) {
            this.classEntity = classEntity;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] {classEntity};
        }

        @Override
        public Type getRawType() {
            return Search.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ParameterizedType && ((ParameterizedType) o).getRawType() == Search.class
                    && ((ParameterizedType) o).getOwnerType() == null
                    && Arrays.equals(((ParameterizedType) o).getActualTypeArguments(), getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(getActualTypeArguments()) ^ Search.class.hashCode();
        }
    }
}
