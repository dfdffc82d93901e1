/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.bpm.service;

import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.ContextNotActiveException;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.inject.spi.CDI;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.exception.NullValueException;
import org.camunda.bpm.engine.history.HistoricProcessInstance;
import org.camunda.bpm.engine.migration.MigrationPlan;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.camunda.bpm.engine.runtime.Incident;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.runtime.ProcessInstanceQuery;
import org.camunda.bpm.engine.task.Task;
import org.camunda.bpm.engine.task.TaskQuery;

/**
 * JARCH facade over the Camunda engine (produced by camunda-engine-cdi).
 * <p>
 * The "task context" is the Camunda user task the user is working on: a task page is opened with
 * {@code ?taskId=...} (the task's form key plus the id), which puts the task in the context; it stays there
 * (in the HTTP session for JSF requests, in the request scope otherwise) until removed (a list page opened anew
 * without {@code taskId}, e.g. from the menu, removes it: CrudListController) or, once the task is done, until any
 * page is opened anew without {@code taskId}; it remembers whether
 * the user chose to finalize the task (endTask) and whether it has already been completed.
 */
@ApplicationScoped
public class BpmService {

    private static final String PARAMETER_TASK_ID = "taskId";
    private static final String SESSION_KEY = BpmService.class.getName() + ".taskContext";
    private static final String VARIABLE_TENANT = "idMultiTenant";

    @Inject
    private ProcessEngine processEngine;

    public static BpmService getInstance() {
        return CDI.current().select(BpmService.class).get();
    }

    // ---------------------------------------------------------------- task context

    public Optional<TaskBean> getTaskContext() {
        return taskContext().map(c -> c.task);
    }

    public boolean isTaskContext() {
        return getTaskContext().isPresent();
    }

    public boolean isNotTaskContext() {
        return !isTaskContext();
    }

    public void setTaskContext(String taskId) {
        if (taskId == null || taskId.isBlank()) {
            removeTaskContext();
            return;
        }
        TaskContext context = new TaskContext(taskId);
        Task task = taskService().createTaskQuery().taskId(taskId).initializeFormKeys().singleResult();
        if (task == null) {
            LogUtils.warning("Tarefa " + taskId + " não existe mais no fluxo");
        } else {
            context.task = new TaskBean(task);
        }
        store(context);
    }

    public void removeTaskContext() {
        store(null);
    }

    public boolean isCompletedTaskContext() {
        Optional<TaskContext> context = taskContext().filter(c -> c.task != null);
        return context.isPresent()
                && (context.get().completed || taskService().createTaskQuery().taskId(context.get().taskId).count() == 0);
    }

    public boolean isCheckedFinalizeTaskContext() {
        return getTaskContext().map(TaskBean::isEndTask).orElse(false);
    }

    public void checkFinalizeTaskContext() {
        taskContext().filter(c -> c.task != null).ifPresent(c -> {
            c.task.setEndTask(true);
            store(c);
        });
    }

    public void completeTaskContext() {
        completeTaskContext(Map.of());
    }

    public void completeTaskContext(Map<String, Object> variables) {
        TaskBean task = getTaskContext().orElseThrow(() -> new IllegalStateException("Não existe tarefa no contexto para finalizar"));
        if (!isCompletedTaskContext()) { // the code may complete the task in context twice (repository, then page): once is done
            complete(task.getId(), variables);
        }
    }

    public String getBusinessKeyContextTask() {
        return getTaskContext().map(t -> getBusinessKey(t.getProcessInstanceId())).orElse(null);
    }

    private Optional<TaskContext> taskContext() {
        Map<String, Object> store = contextStore();
        if (store == null) {
            return Optional.empty();
        }
        TaskContext context = (TaskContext) store.get(SESSION_KEY);
        String taskIdRequest = taskIdRequest();
        if (taskIdRequest != null && (context == null || !taskIdRequest.equals(context.taskId))) {
            setTaskContext(taskIdRequest);
            context = (TaskContext) store.get(SESSION_KEY);
        } else if (taskIdRequest == null && context != null && isDoneOnNewPage(context)) {
            store.remove(SESSION_KEY);
            context = null;
        }
        return Optional.ofNullable(context);
    }

    /** A page opened anew (a JSF request that is no postback, without taskId) drops a task already done (checked once a request). */
    private boolean isDoneOnNewPage(TaskContext context) {
        FacesContext facesContext = facesContext();
        if (facesContext == null || facesContext.isPostback() || facesContext.getAttributes().put(SESSION_KEY, Boolean.TRUE) != null) {
            return false;
        }
        return context.task == null || context.completed || taskService().createTaskQuery().taskId(context.taskId).count() == 0;
    }

    private static String taskIdRequest() {
        FacesContext facesContext = facesContext();
        if (facesContext == null) {
            return null;
        }
        String taskId = facesContext.getExternalContext().getRequestParameterMap().get(PARAMETER_TASK_ID);
        return taskId == null || taskId.isBlank() ? null : taskId;
    }

    private void store(TaskContext context) {
        Map<String, Object> store = contextStore();
        if (store == null) {
            LogUtils.warning("Sem sessão nem requisição ativa para guardar a tarefa do contexto");
        } else if (context == null) {
            store.remove(SESSION_KEY);
        } else {
            store.put(SESSION_KEY, context);
        }
    }

    /** The JSF context of the request; none outside JSF, also where no JSF implementation is at hand (plain CDI, tests). */
    private static FacesContext facesContext() {
        try {
            return FacesContext.getCurrentInstance();
        } catch (LinkageError e) {
            return null;
        }
    }

    private static Map<String, Object> contextStore() {
        FacesContext facesContext = facesContext();
        if (facesContext != null) {
            ExternalContext externalContext = facesContext.getExternalContext();
            return externalContext.getSessionMap();
        }
        try {
            if (CDI.current().getBeanManager().getContext(RequestScoped.class).isActive()) {
                return CDI.current().select(RequestTaskContext.class).get().getStore();
            }
        } catch (ContextNotActiveException ex) {
            // no request: no task context (e.g. job executor threads)
        }
        return null;
    }

    // ---------------------------------------------------------------- tasks

    public void complete(String taskId) {
        complete(taskId, Map.of());
    }

    public void complete(String taskId, Map<String, Object> variables) {
        Optional<TaskContext> context = taskContext().filter(c -> taskId.equals(c.taskId));
        context.ifPresent(c -> {
            c.completed = true;
            store(c);
        });
        try {
            taskService().complete(taskId, variables);
        } catch (RuntimeException ex) {
            context.ifPresent(c -> {
                c.completed = false;
                store(c);
            });
            throw ex;
        }
    }

    public void setAssignee(String taskId, String userId) {
        taskService().setAssignee(taskId, userId);
    }

    public void addCandidateUser(String taskId, String userId) {
        taskService().addCandidateUser(taskId, userId);
    }

    public void deleteCandidateUser(String taskId, String userId) {
        taskService().deleteCandidateUser(taskId, userId);
    }

    public List<TaskBean> filterTaskAssignee(String processDefinitionKey) {
        return toBeans(taskQuery().processDefinitionKey(processDefinitionKey).taskAssignee(idUser()));
    }

    public List<TaskBean> filterTaskInvolvedUser(String processDefinitionKey) {
        return toBeans(taskQuery().processDefinitionKey(processDefinitionKey).taskInvolvedUser(idUser()));
    }

    public List<TaskBean> filterTaskCandidateGroup(List<String> processDefinitionKeys, List<String> groups) {
        if (processDefinitionKeys.isEmpty() || groups.isEmpty()) {
            return List.of();
        }
        return toBeans(taskQuery().processDefinitionKeyIn(processDefinitionKeys.toArray(String[]::new)).taskCandidateGroupIn(groups));
    }

    public List<TaskBean> filterTaskVariables(String processDefinitionKey, Map<String, Object> processVariables) {
        TaskQuery query = taskQuery().processDefinitionKey(processDefinitionKey);
        processVariables.forEach(query::processVariableValueEquals);
        return toBeans(query);
    }

    private TaskQuery taskQuery() {
        TaskQuery query = taskService().createTaskQuery().active().initializeFormKeys();
        Object idTenant = MultiTenant.getInstance().get();
        if (idTenant != null) {
            query.processVariableValueEquals(VARIABLE_TENANT, idTenant.toString());
        }
        return query;
    }

    private static List<TaskBean> toBeans(TaskQuery query) {
        return query.orderByTaskCreateTime().asc().list().stream().map(TaskBean::new).collect(Collectors.toList());
    }

    private static String idUser() {
        return UserInformation.getInstance().get().getId().toString();
    }

    // ---------------------------------------------------------------- variables

    @SuppressWarnings("unchecked")
    public <T> T getVariableTask(String taskId, String name) {
        try {
            return (T) taskService().getVariable(taskId, name);
        } catch (NullValueException ex) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getVariableLocalTask(String taskId, String name) {
        try {
            return (T) taskService().getVariableLocal(taskId, name);
        } catch (NullValueException ex) {
            return null;
        }
    }

    public void setVariablesLocalTask(String taskId, Map<String, ?> variables) {
        taskService().setVariablesLocal(taskId, variables);
    }

    @SuppressWarnings("unchecked")
    public <T> T getVariableRuntimeService(String executionId, String name) {
        try {
            return (T) runtimeService().getVariable(executionId, name);
        } catch (NullValueException ex) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getVariableLocalRuntimeService(String executionId, String name) {
        try {
            return (T) runtimeService().getVariableLocal(executionId, name);
        } catch (NullValueException ex) {
            return null;
        }
    }

    public Map<String, Object> getVariablesRuntimeService(String executionId) {
        try {
            return runtimeService().getVariables(executionId);
        } catch (NullValueException ex) {
            return Map.of();
        }
    }

    public void setVariableRuntimeService(String executionId, String name, Object value) {
        runtimeService().setVariable(executionId, name, value);
    }

    public void setVariablesRuntimeService(String executionId, Map<String, ?> variables) {
        runtimeService().setVariables(executionId, variables);
    }

    public void setVariablesLocalRuntimeService(String executionId, Map<String, ?> variables) {
        runtimeService().setVariablesLocal(executionId, variables);
    }

    public void removeVariableRuntimeService(String executionId, String name) {
        runtimeService().removeVariable(executionId, name);
    }

    // ---------------------------------------------------------------- process instances

    public ProcessInstance startProcessInstanceByKey(String processDefinitionKey, String businessKey, Map<String, Object> variables) {
        return runtimeService().startProcessInstanceByKey(processDefinitionKey, businessKey, variables);
    }

    public Optional<ProcessInstance> getProcessInstanceBusinessKey(String processDefinitionKey, String businessKey) {
        return runtimeService().createProcessInstanceQuery()
                .processDefinitionKey(processDefinitionKey)
                .processInstanceBusinessKey(businessKey)
                .list()
                .stream()
                .findFirst();
    }

    public boolean existsBusinessKey(String processDefinitionKey, String businessKey) {
        return runtimeService().createProcessInstanceQuery()
                .processDefinitionKey(processDefinitionKey)
                .processInstanceBusinessKey(businessKey)
                .count() > 0;
    }

    public boolean existsProcessInstanceId(String processInstanceId) {
        return runtimeService().createProcessInstanceQuery().processInstanceId(processInstanceId).count() > 0;
    }

    public String getBusinessKey(String processInstanceId) {
        ProcessInstance processInstance = runtimeService().createProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
        if (processInstance != null) {
            return processInstance.getBusinessKey();
        }
        HistoricProcessInstance historic = processEngine.getHistoryService().createHistoricProcessInstanceQuery()
                .processInstanceId(processInstanceId)
                .singleResult();
        return historic == null ? null : historic.getBusinessKey();
    }

    public void deleteProcessInstance(String processInstanceId, String reason) {
        runtimeService().deleteProcessInstance(processInstanceId, reason, true, true);
        taskContext().filter(c -> c.task != null && processInstanceId.equals(c.task.getProcessInstanceId())).ifPresent(c -> {
            c.completed = true;
            store(c);
        });
    }

    // ---------------------------------------------------------------- definitions, migration, incidents

    public List<String> getProcessDefinitionActiveLatestVersion() {
        return processEngine.getRepositoryService().createProcessDefinitionQuery()
                .active()
                .latestVersion()
                .orderByProcessDefinitionKey()
                .asc()
                .list()
                .stream()
                .map(ProcessDefinition::getKey)
                .distinct()
                .collect(Collectors.toList());
    }

    public void migrationAllProcessInstanceLastVersion(String processDefinitionKey) {
        var repositoryService = processEngine.getRepositoryService();
        ProcessDefinition last = repositoryService.createProcessDefinitionQuery()
                .processDefinitionKey(processDefinitionKey)
                .latestVersion()
                .singleResult();
        if (last == null) {
            LogUtils.warning("Fluxo " + processDefinitionKey + " não implantado");
            return;
        }
        Collection<ProcessDefinition> definitions = repositoryService.createProcessDefinitionQuery()
                .processDefinitionKey(processDefinitionKey)
                .list();
        for (ProcessDefinition definition : definitions) {
            if (definition.getId().equals(last.getId())) {
                continue;
            }
            ProcessInstanceQuery instances = runtimeService().createProcessInstanceQuery().processDefinitionId(definition.getId());
            long total = instances.count();
            if (total == 0) {
                continue;
            }
            try {
                MigrationPlan plan = runtimeService().createMigrationPlan(definition.getId(), last.getId())
                        .mapEqualActivities()
                        .updateEventTriggers()
                        .build();
                runtimeService().newMigration(plan).processInstanceQuery(instances).skipCustomListeners().skipIoMappings().execute();
                LogUtils.generate("Migradas " + total + " instâncias de " + definition.getId() + " para " + last.getId());
            } catch (Exception ex) {
                LogUtils.warning("Falha migrando instâncias de " + definition.getId() + " para " + last.getId());
                LogUtils.generate(ex);
            }
        }
    }

    public void processIncidents() {
        var managementService = processEngine.getManagementService();
        List<Incident> incidents = runtimeService().createIncidentQuery().incidentType(Incident.FAILED_JOB_HANDLER_TYPE).list();
        int resolvidos = 0;
        for (Incident incident : incidents) {
            String jobId = incident.getConfiguration();
            try {
                managementService.setJobRetries(jobId, 1);
                managementService.executeJob(jobId);
                resolvidos++;
            } catch (Exception ex) {
                LogUtils.warning("Incidente " + incident.getId() + " (" + incident.getIncidentMessage() + ") continua com falha");
                LogUtils.generate(ex);
            }
        }
        LogUtils.generate("Incidentes reprocessados: " + resolvidos + "/" + incidents.size());
    }

    private RuntimeService runtimeService() {
        return processEngine.getRuntimeService();
    }

    private TaskService taskService() {
        return processEngine.getTaskService();
    }

    /** The task in context, kept in the session (JSF) or in the request scope. */
    private static class TaskContext implements Serializable {

        private final String taskId;
        private TaskBean task;
        private boolean completed;

        TaskContext(String taskId) {
            this.taskId = taskId;
        }
    }

    /** Holder of the task context for requests without JSF (JMS, REST, servlets). */
    @RequestScoped
    public static class RequestTaskContext {

        private final Map<String, Object> store = new HashMap<>();

        public Map<String, Object> getStore() {
            return store;
        }
    }
}
