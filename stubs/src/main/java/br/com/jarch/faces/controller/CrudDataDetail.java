/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.controller;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.Hibernate;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchEventCloneEntity;
import br.com.jarch.core.annotation.JArchEventCreateEntity;
import br.com.jarch.core.annotation.JArchEventDataDetailStartEnviromentClone;
import br.com.jarch.core.annotation.JArchEventDataDetailStartEnviromentInsert;
import br.com.jarch.core.annotation.JArchEventValidChange;
import br.com.jarch.core.annotation.JArchEventValidDelete;
import br.com.jarch.core.annotation.JArchEventValidInsert;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.search.Search;
import br.com.jarch.core.crud.util.CloneEntityUtils;
import br.com.jarch.core.type.FieldType;

/**
 * Rows of one collection of the entity of a data page (master/detail), edited in a dialog of the page. The
 * CrudDataController that holds the detail ties it to its entity, or to the entity of another detail when that
 * one's entity holds the collection (a detail of a detail). The rows are the collection of the master whose
 * element type is E; the row being edited is {@link #getEntity()}: insert() / clone(row) start a new row (tied
 * to the master), change(row) edits a copy of the row, consult(row) / delete(row) show the row itself; save()
 * confirms (adds the new row, copies the edited values back into the row, or removes the row) and cancel()
 * drops the edition. Columns of the table come from the JArchColumnDataTable of the package of E.
 */
public abstract class CrudDataDetail<E extends BaseEntity> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String INSERT = "insert";
    private static final String CHANGE = "change";
    private static final String CONSULT = "consult";
    private static final String DELETE = "delete";
    private static final String CLONE = "clone";

    private E entity;

    /** Row of the collection under change / consult / delete. */
    private E original;

    private String state = INSERT;

    private List<E> dataModel;

    private transient Object masterDataModel;

    private int sizeDataModel;

    private List<E> selections = new ArrayList<>();

    private List<ColumnDataTable> columns;

    private Search<E> search;

    /** Rows kept by the detail itself when no master holds them. */
    private final List<E> rows = new ArrayList<>();

    private CrudDataController<?, ?, ?> controller;

    private CrudDataDetail<?> masterDetail;

    private boolean disableInsert;

    private boolean disableChange;

    private boolean disableConsult;

    private boolean disableDelete;

    private transient Class<E> classEntity;

    private transient Comparator<? super E> orderDataModel;

    private transient Predicate<E> filterDataModel;

    private transient Runnable processStartEnviroment;

    private transient Consumer<E> processAfterSave;

    private transient Consumer<E> processAfterCancel;

    // ---- row being edited --------------------------------------------------------------------------------------

    public E getEntity() {
        if (entity == null) {
            entity = nova();
        }
        return entity;
    }

    public void setEntity(E entity) {
        this.entity = entity;
    }

    public boolean isStateInsert() {
        return INSERT.equals(state) || CLONE.equals(state);
    }

    public boolean isStateChange() {
        return CHANGE.equals(state);
    }

    public boolean isStateConsult() {
        return CONSULT.equals(state);
    }

    public boolean isStateDelete() {
        return DELETE.equals(state);
    }

    // ---- actions -----------------------------------------------------------------------------------------------

    /** Starts a new row: created, tied to the master, JArchEventDataDetailStartEnviromentInsert fired with this detail. */
    public void insert() {
        state = INSERT;
        original = null;
        entity = nova();
        fire(this, JArchEventDataDetailStartEnviromentInsert.Literal.INSTANCE);
        startEnviroment();
    }

    /** Starts a new row copied from the given one (JArchEventCloneEntity on the copy, then JArchEventDataDetailStartEnviromentClone). */
    @SuppressWarnings("unchecked")
    public void clone(E row) {
        state = CLONE;
        original = null;
        entity = (E) CloneEntityUtils.clone(row);
        entity.setId(null);
        ligaMestre(entity);
        fire(entity, JArchEventCloneEntity.Literal.INSTANCE);
        fire(this, JArchEventDataDetailStartEnviromentClone.Literal.INSTANCE);
        startEnviroment();
    }

    /** Edits a copy of the row; save() copies the values back. */
    public void change(E row) {
        state = CHANGE;
        original = row;
        entity = copia(row);
        startEnviroment();
    }

    public void consult(E row) {
        state = CONSULT;
        original = row;
        entity = row;
        startEnviroment();
    }

    /** Shows the row for removal; save() removes it. */
    public void delete(E row) {
        state = DELETE;
        original = row;
        entity = row;
    }

    /** Confirms the edition by state; validation errors become error messages (the dialog stays open). */
    public void save() {
        getEntity();
        try {
            if (isStateInsert()) {
                valida(JArchEventValidInsert.Literal.INSTANCE);
                ligaMestre(entity);
                Collection<E> colecao = colecao(true);
                if (colecao.stream().noneMatch(r -> r == entity)) {
                    colecao.add(entity);
                }
            } else if (isStateChange()) {
                valida(JArchEventValidChange.Literal.INSTANCE);
                copiaCampos(entity, original);
                religaFilhos(entity, original);
            } else if (isStateDelete()) {
                fire(original, JArchEventValidDelete.Literal.INSTANCE);
                colecao(true).removeIf(r -> r == original || r.equals(original));
            }
        } catch (RuntimeException ex) {
            CrudDataController.mostraErro(ex);
            return;
        }
        E gravada = isStateChange() || isStateDelete() ? original : entity;
        dataModel = null;
        if (processAfterSave != null && !isStateConsult()) {
            processAfterSave.accept(gravada);
        }
        reinicia();
    }

    /** Drops the edition. */
    public void cancel() {
        if (processAfterCancel != null) {
            processAfterCancel.accept(getEntity());
        }
        if (isStateChange()) {
            religaFilhos(entity, original);
        }
        reinicia();
    }

    // ---- rows --------------------------------------------------------------------------------------------------

    /** Rows of the master (filtered and ordered as set by setFilterDataModel / setOrderDataModel). */
    public List<E> getDataModel() {
        Collection<E> colecao = colecao(false);
        Object mestre = getMaster();
        if (dataModel == null || mestre != masterDataModel || colecao.size() != sizeDataModel) {
            Stream<E> stream = colecao.stream();
            if (filterDataModel != null) {
                stream = stream.filter(filterDataModel);
            }
            if (orderDataModel != null) {
                stream = stream.sorted(orderDataModel);
            }
            dataModel = stream.collect(Collectors.toList());
            selections.removeIf(r -> !colecao.contains(r));
            masterDataModel = mestre;
            sizeDataModel = colecao.size();
        }
        return dataModel;
    }

    /** Forgets the rows read, to read them again from the master (after the master's collection was replaced). */
    public void clearDataModel() {
        dataModel = null;
        selections.clear();
    }

    public List<E> getSelections() {
        return selections;
    }

    public void setSelections(List<E> selections) {
        this.selections = selections == null ? new ArrayList<>() : new ArrayList<>(selections);
    }

    public void setOrderDataModel(Comparator<? super E> orderDataModel) {
        this.orderDataModel = orderDataModel;
        dataModel = null;
    }

    public void setFilterDataModel(Predicate<E> filterDataModel) {
        this.filterDataModel = filterDataModel;
        dataModel = null;
    }

    /** Search of the rows of E (the XxxSearch beside XxxEntity): its fields and JArchSearchWhereJpa conditions for the page. */
    @SuppressWarnings("unchecked")
    public Search<E> getSearch() {
        if (search == null) {
            String nome = getClassEntity().getName().replaceFirst("Entity$", "") + "Search";
            try {
                search = (Search<E>) Class.forName(nome, true, getClassEntity().getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Pesquisa " + nome + " da entidade " + getClassEntity().getSimpleName() + " não instanciável", e);
            }
        }
        return search;
    }

    // ---- hooks -------------------------------------------------------------------------------------------------

    /** Called whenever a row is opened for insert / clone / change / consult. */
    public void setProcessStartEnviroment(Runnable processStartEnviroment) {
        this.processStartEnviroment = processStartEnviroment;
    }

    public void setProcessAfterSave(Consumer<E> processAfterSave) {
        this.processAfterSave = processAfterSave;
    }

    public void setProcessAfterCancel(Consumer<E> processAfterCancel) {
        this.processAfterCancel = processAfterCancel;
    }

    // ---- buttons -----------------------------------------------------------------------------------------------

    public boolean isDisableInsert() {
        return disableInsert || isBlocked();
    }

    public void setDisableInsert(boolean disableInsert) {
        this.disableInsert = disableInsert;
    }

    public boolean isDisableChange() {
        return disableChange || isBlocked();
    }

    public void setDisableChange(boolean disableChange) {
        this.disableChange = disableChange;
    }

    public boolean isDisableConsult() {
        return disableConsult;
    }

    public void setDisableConsult(boolean disableConsult) {
        this.disableConsult = disableConsult;
    }

    public boolean isDisableDelete() {
        return disableDelete || isBlocked();
    }

    public void setDisableDelete(boolean disableDelete) {
        this.disableDelete = disableDelete;
    }

    /** The detail is read only: its data page blocked the details. */
    public boolean isBlocked() {
        return controller != null && controller.isBlockedDetail();
    }

    // ---- columns -----------------------------------------------------------------------------------------------

    public List<ColumnDataTable> getListColumnDataTable() {
        if (columns == null) {
            columns = new ArrayList<>();
            Set<Package> pacotes = new LinkedHashSet<>();
            for (Class<?> c = getClassEntity(); c != null && c != Object.class; c = c.getSuperclass()) {
                pacotes.add(c.getPackage());
            }
            for (Package pacote : pacotes) {
                JArchColumnDataTable.List lista = pacote == null ? null : pacote.getAnnotation(JArchColumnDataTable.List.class);
                JArchColumnDataTable unica = pacote == null ? null : pacote.getAnnotation(JArchColumnDataTable.class);
                Stream.concat(lista == null ? Stream.empty() : Stream.of(lista.value()), Stream.ofNullable(unica))
                        .filter(c -> c.classEntity().isAssignableFrom(getClassEntity()) && habilitada(c))
                        .filter(c -> columns.stream().noneMatch(existente -> existente.getField().equals(c.field())))
                        .forEach(c -> columns.add(new ColumnDataTable(c)));
            }
        }
        return columns;
    }

    public Optional<ColumnDataTable> getColumnDataTable(String field) {
        return getListColumnDataTable().stream().filter(c -> c.getField().equals(field)).findFirst();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static boolean habilitada(JArchColumnDataTable coluna) {
        if (coluna.enable() == Supplier.class) {
            return true;
        }
        try {
            Supplier supplier = coluna.enable().getDeclaredConstructor().newInstance();
            return !Boolean.FALSE.equals(supplier.get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Não foi possível instanciar " + coluna.enable().getName(), e);
        }
    }

    /** Column of the table of the rows. */
    public static class ColumnDataTable extends BaseFilterSelectController.ColumnDataTable {

        private static final long serialVersionUID = 1L;

        ColumnDataTable(JArchColumnDataTable coluna) {
            super(coluna.field(), coluna.title(), coluna.type(), coluna.width(), coluna.visible());
        }

        public void visible(boolean visible) {
            if (visible) {
                visible();
            } else {
                hide();
            }
        }
    }

    // ---- master ------------------------------------------------------------------------------------------------

    /** Called by the data controller: the controller, and the detail whose entity holds the rows (null: the controller's entity). */
    void liga(CrudDataController<?, ?, ?> controller, CrudDataDetail<?> masterDetail) {
        this.controller = controller;
        this.masterDetail = masterDetail;
        dataModel = null;
        if (entity != null && isStateInsert()) {
            ligaMestre(entity);
        }
    }

    private BaseEntity getMaster() {
        if (masterDetail != null) {
            return masterDetail.getEntity();
        }
        return controller == null ? null : controller.getEntity();
    }

    @SuppressWarnings("unchecked")
    Class<E> getClassEntity() {
        if (classEntity == null) {
            for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                Type tipo = c.getGenericSuperclass();
                if (tipo instanceof ParameterizedType && ((ParameterizedType) tipo).getRawType() == CrudDataDetail.class
                        && ((ParameterizedType) tipo).getActualTypeArguments()[0] instanceof Class) {
                    classEntity = (Class<E>) ((ParameterizedType) tipo).getActualTypeArguments()[0];
                    break;
                }
            }
            if (classEntity == null) {
                throw new IllegalStateException("Tipo da entidade não identificado em " + getClass().getName());
            }
        }
        return classEntity;
    }

    /** The collection field of the master class whose elements are of the detail class (null: none). */
    static Field campoColecao(Class<?> classeMestre, Class<?> classeDetalhe) {
        Field melhor = null;
        int melhorNota = 0;
        for (Class<?> c = classeMestre; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> elemento = Modifier.isStatic(field.getModifiers()) ? null : elemento(field.getType(), field.getGenericType());
                if (elemento == null || !elemento.isAssignableFrom(classeDetalhe)) {
                    continue;
                }
                int nota = (elemento == classeDetalhe ? 2 : 0) + (field.isAnnotationPresent(OneToMany.class) ? 1 : 0) + 1;
                if (nota > melhorNota) {
                    melhor = field;
                    melhorNota = nota;
                }
            }
        }
        return melhor;
    }

    /** Without such a field: a public getter of the master returning a collection of the detail class (null: none). */
    static Method getterColecao(Class<?> classeMestre, Class<?> classeDetalhe) {
        for (Method metodo : classeMestre.getMethods()) {
            Class<?> elemento = metodo.getParameterCount() != 0 || Modifier.isStatic(metodo.getModifiers()) ? null
                    : elemento(metodo.getReturnType(), metodo.getGenericReturnType());
            if (elemento != null && elemento.isAssignableFrom(classeDetalhe) && metodo.getName().startsWith("get")) {
                return metodo;
            }
        }
        return null;
    }

    static boolean possuiColecao(Class<?> classeMestre, Class<?> classeDetalhe) {
        return campoColecao(classeMestre, classeDetalhe) != null || getterColecao(classeMestre, classeDetalhe) != null;
    }

    private static Class<?> elemento(Class<?> tipo, Type generico) {
        if (!Collection.class.isAssignableFrom(tipo) || !(generico instanceof ParameterizedType)) {
            return null;
        }
        Type argumento = ((ParameterizedType) generico).getActualTypeArguments()[0];
        if (argumento instanceof WildcardType) {
            argumento = ((WildcardType) argumento).getUpperBounds()[0];
        }
        return argumento instanceof Class ? (Class<?>) argumento : null;
    }

    /** The rows: the master's collection (created when cria and still null) or the detail's own list. */
    @SuppressWarnings("unchecked")
    private Collection<E> colecao(boolean cria) {
        BaseEntity mestre = getMaster();
        Field campo = mestre == null ? null : campoColecao(Hibernate.getClass(mestre), getClassEntity());
        Object alvo = mestre == null ? null : Hibernate.unproxy(mestre);
        if (campo == null) {
            Method getter = mestre == null ? null : getterColecao(Hibernate.getClass(mestre), getClassEntity());
            try {
                Collection<E> colecao = getter == null ? null : (Collection<E>) getter.invoke(alvo);
                return colecao == null ? rows : colecao;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Não foi possível ler " + getter.getName(), e);
            }
        }
        try {
            campo.setAccessible(true);
            Collection<E> colecao = (Collection<E>) campo.get(alvo);
            if (colecao != null && !Hibernate.isInitialized(colecao)) {
                // lazy collection not read with the master: its getter reads it (the entity may load it itself)
                String nome = campo.getName();
                Method getter = Arrays.stream(Hibernate.getClass(mestre).getMethods())
                        .filter(m -> m.getParameterCount() == 0 && m.getName().equals("get" + Character.toUpperCase(nome.charAt(0)) + nome.substring(1)))
                        .findFirst().orElse(null);
                colecao = getter == null ? colecao : (Collection<E>) getter.invoke(alvo);
            }
            if (colecao == null) {
                colecao = Set.class.isAssignableFrom(campo.getType()) ? new LinkedHashSet<>() : new ArrayList<>();
                if (!cria) {
                    return colecao;
                }
                campo.set(alvo, colecao);
            }
            return colecao;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Sem acesso ao campo " + campo.getName(), e);
        }
    }

    /** Points the row to the master: the mappedBy attribute of the master's collection, else the attribute of the master's type. */
    private void ligaMestre(E row) {
        BaseEntity mestre = getMaster();
        if (mestre == null || row == null) {
            return;
        }
        Class<?> classeMestre = Hibernate.getClass(mestre);
        Field colecao = campoColecao(classeMestre, getClassEntity());
        String mappedBy = colecao == null || colecao.getAnnotation(OneToMany.class) == null ? "" : colecao.getAnnotation(OneToMany.class).mappedBy();
        for (Class<?> c = row.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                boolean candidato = mappedBy.isEmpty() ? field.getType() == classeMestre || field.getType().isAssignableFrom(classeMestre)
                        && (field.isAnnotationPresent(ManyToOne.class) || field.isAnnotationPresent(OneToOne.class)) : mappedBy.equals(field.getName());
                if (!Modifier.isStatic(field.getModifiers()) && candidato && field.getType().isAssignableFrom(classeMestre)) {
                    try {
                        field.setAccessible(true);
                        field.set(row, mestre);
                        return;
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("Sem acesso ao campo " + field.getName(), e);
                    }
                }
            }
        }
    }

    // ---- helpers -----------------------------------------------------------------------------------------------

    /** New row tied to the master, prepared by the observers of JArchEventCreateEntity. */
    private E nova() {
        E nova;
        try {
            var construtor = getClassEntity().getDeclaredConstructor();
            construtor.setAccessible(true);
            nova = construtor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Não foi possível instanciar " + getClassEntity().getName(), e);
        }
        ligaMestre(nova);
        fire(nova, JArchEventCreateEntity.Literal.INSTANCE);
        return nova;
    }

    private void reinicia() {
        state = INSERT;
        original = null;
        entity = nova();
    }

    private void startEnviroment() {
        if (processStartEnviroment != null) {
            processStartEnviroment.run();
        }
    }

    private void valida(Annotation eventoValidacao) {
        JArchValidRequired.Validator.valida(entity);
        fire(entity, eventoValidacao);
        fire(entity, new JArchEventValidInsertChange.Literal(false));
    }

    @SuppressWarnings("unchecked")
    private E copia(E row) {
        Object origem = Hibernate.unproxy(row);
        try {
            var construtor = origem.getClass().getDeclaredConstructor();
            construtor.setAccessible(true);
            E copia = (E) construtor.newInstance();
            copiaCampos((E) origem, copia);
            return copia;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Não foi possível copiar " + origem.getClass().getName(), e);
        }
    }

    private static void copiaCampos(Object origem, Object destino) {
        Object de = Hibernate.unproxy(origem);
        Object para = Hibernate.unproxy(destino);
        for (Class<?> c = de.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(para)) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(para, field.get(de));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Sem acesso ao campo " + field.getName(), e);
                }
            }
        }
    }

    /**
     * The copy under change shares its collections with the row: children added meanwhile (by a detail of this
     * detail) point to the copy; they are pointed back to the row.
     */
    private static void religaFilhos(Object copia, Object row) {
        Object alvo = Hibernate.unproxy(row);
        for (Class<?> c = alvo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !Collection.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Collection<?> filhos = (Collection<?>) field.get(alvo);
                    if (filhos != null && Hibernate.isInitialized(filhos)) {
                        filhos.forEach(filho -> trocaReferencia(filho, copia, alvo));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Sem acesso ao campo " + field.getName(), e);
                }
            }
        }
    }

    private static void trocaReferencia(Object objeto, Object de, Object para) {
        if (!(objeto instanceof BaseEntity)) {
            return;
        }
        for (Class<?> c = objeto.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !field.getType().isInstance(para)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(objeto) == de) {
                        field.set(objeto, para);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Sem acesso ao campo " + field.getName(), e);
                }
            }
        }
    }

    private static void fire(Object payload, Annotation qualificador) {
        CDI.current().getBeanManager().getEvent().select(qualificador).fire(payload);
    }
}
