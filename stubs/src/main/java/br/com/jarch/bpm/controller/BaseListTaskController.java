/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.bpm.controller;

import br.com.jarch.bpm.bean.BaseTaskBean;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchListTask;
import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.core.crud.search.Search;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.ReflectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

/**
 * Lista das tarefas Camunda do usuario, nos fluxos de {@link #getListProcessDefinitionKey()}, cada uma numa linha E
 * (BaseTaskBean). Ao carregar, a tarefa do contexto e esquecida (o usuario voltou a lista) e a lista e montada;
 * {@link #openTask(BaseTaskBean)} assume a tarefa e abre a pagina dela (form key com {@code taskId}).
 * <p>
 * Os filtros vem da pesquisa vizinha do bean da linha: {@code XxxTaskBean} tem {@code XxxTaskBeanSearch}.
 */
@JArchListTask
public abstract class BaseListTaskController<E extends BaseTaskBean> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<E> listTask = new ArrayList<>();
    private Search<E> search;
    private String taskNameFilter;
    private String fieldOrder;
    private boolean fieldOrderAsc = true;

    public abstract List<String> getListProcessDefinitionKey();

    @PostConstruct
    private void initBaseListTaskController() {
        BpmService.getInstance().removeTaskContext();
        executeSearch();
    }

    @SuppressWarnings("unchecked")
    protected Class<E> getClassTaskBean() {
        return (Class<E>) ReflectionUtils.getGenericClass(getClass(), 0);
    }

    /** Nome da aba da lista. */
    public String getName() {
        return getClass().getSimpleName();
    }

    /** Posicao da aba entre as listas de tarefas. */
    public Integer getOrderTab() {
        return 0;
    }

    // ---------------------------------------------------------------- pesquisa

    @SuppressWarnings("unchecked")
    public Search<E> getSearch() {
        if (search == null) {
            String name = getClassTaskBean().getName() + "Search";
            try {
                search = (Search<E>) Class.forName(name, true, getClassTaskBean().getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Pesquisa " + name + " das tarefas nao instanciavel", e);
            }
        }
        return search;
    }

    public Optional<FieldSearch> getFieldSearch(String id) {
        return getSearch().getFieldSearch(id);
    }

    public String getTaskNameFilter() {
        return taskNameFilter;
    }

    public void setTaskNameFilter(String taskNameFilter) {
        this.taskNameFilter = taskNameFilter;
    }

    /** Nomes antigos de tarefas (chave) e o nome atual (valor), para tarefas de versoes antigas dos fluxos. */
    public Map<String, String> fromToTaskName() {
        return Map.of();
    }

    /** Nome atual da tarefa: o nome antigo trocado pelo de {@link #fromToTaskName()}. */
    public String getTaskReplaced(String taskName) {
        return taskName == null ? null : fromToTaskName().getOrDefault(taskName, taskName);
    }

    public void clearFilter() {
        taskNameFilter = null;
        getSearch().getFilters().values().stream().filter(f -> !f.isDisabled()).forEach(f -> f.setValue(null));
        executeSearch();
    }

    // ---------------------------------------------------------------- lista

    public List<E> getListTask() {
        return listTask;
    }

    public Integer getQuantityPaginator() {
        return 10;
    }

    public boolean isShowPaginator() {
        return true;
    }

    public UserInformation getUserInformation() {
        return UserInformation.getInstance();
    }

    /**
     * Monta a lista: as tarefas atribuidas ao usuario nos fluxos da lista, com o nome igual ao filtro de nome (quando
     * dado) e cujas propriedades contem o texto de cada campo de pesquisa preenchido; na ordem escolhida.
     */
    public void executeSearch() {
        listTask.clear();
        List<TaskBean> tasks = getListProcessDefinitionKey().stream()
                .flatMap(key -> BpmService.getInstance().filterTaskAssignee(key).stream())
                .distinct()
                .filter(t -> taskNameFilter == null || taskNameFilter.isBlank() || taskNameFilter.equals(getTaskReplaced(t.getName())))
                .collect(Collectors.toList());
        for (TaskBean task : tasks) {
            E bean = newTaskBean();
            bean.setTask(task);
            if (matchFilters(bean)) {
                listTask.add(bean);
            }
        }
        if (fieldOrder != null && !fieldOrder.isBlank()) {
            Comparator<E> comparator = Comparator.comparing(b -> String.valueOf(valueOf(b, fieldOrder)));
            listTask.sort(fieldOrderAsc ? comparator : comparator.reversed());
        }
    }

    protected E newTaskBean() {
        try {
            return getClassTaskBean().getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Linha de tarefa " + getClassTaskBean().getName() + " nao instanciavel", e);
        }
    }

    private boolean matchFilters(E bean) {
        for (FieldSearch field : getSearch().getFilters().values()) {
            if (field.isActive() && field.isFilled()) {
                Object value = valueOf(bean, field.getAttribute());
                String filtro = String.valueOf(field.getValueFilter()).toUpperCase(Locale.ROOT);
                if (value == null || !value.toString().toUpperCase(Locale.ROOT).contains(filtro)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Object valueOf(Object bean, String property) {
        try {
            return ReflectionUtils.getValueByName(bean, property);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- ordem

    public String getFieldOrder() {
        return fieldOrder;
    }

    public void setFieldOrder(String fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    public boolean getFieldOrderAsc() {
        return fieldOrderAsc;
    }

    public void setFieldOrderAsc(boolean fieldOrderAsc) {
        this.fieldOrderAsc = fieldOrderAsc;
    }

    /** Ordena pela coluna: a mesma coluna inverte o sentido, outra comeca ascendente. */
    public void changeOrder(String field) {
        fieldOrderAsc = !field.equals(fieldOrder) || !fieldOrderAsc;
        fieldOrder = field;
        executeSearch();
    }

    // ---------------------------------------------------------------- abrir tarefa

    /**
     * Abre a tarefa: sem responsavel (tarefa de grupo), passa a ser do usuario; a pagina e a form key da tarefa com o
     * {@code taskId}, que poe a tarefa no contexto (BpmService).
     */
    public void openTask(E taskBean) {
        TaskBean task = taskBean.getTask();
        if (task.getFormKey() == null || task.getFormKey().isBlank()) {
            throw new IllegalStateException("Tarefa " + task.getName() + " sem pagina (form key) no fluxo");
        }
        if (task.getAssignee() == null) {
            String usuario = getUserInformation().get().getId().toString();
            BpmService.getInstance().setAssignee(task.getId(), usuario);
            task.setAssignee(usuario);
        }
        String separador = task.getFormKey().contains("?") ? "&" : "?";
        JsfUtils.redirect(task.getFormKey() + separador + "taskId=" + task.getId());
    }
}
