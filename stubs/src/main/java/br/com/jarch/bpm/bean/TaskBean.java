/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.bpm.bean;

import java.io.Serializable;
import java.util.Objects;

import org.camunda.bpm.engine.task.Task;

/**
 * Snapshot of a Camunda user task (taken with the form key initialised), plus the "finalize task" choice of
 * the user working on it (endTask).
 */
public class TaskBean implements Serializable {

    private String id;
    private String name;
    private String assignee;
    private int priority;
    private String processInstanceId;
    private String executionId;
    private String formKey;
    private boolean endTask;

    public TaskBean() {
    }

    public TaskBean(Task task) {
        this.id = task.getId();
        this.name = task.getName();
        this.assignee = task.getAssignee();
        this.priority = task.getPriority();
        this.processInstanceId = task.getProcessInstanceId();
        this.executionId = task.getExecutionId();
        this.formKey = task.getFormKey();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public int getPriority() {
        return priority;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getExecutionId() {
        return executionId;
    }

    public String getFormKey() {
        return formKey;
    }

    public boolean isEndTask() {
        return endTask;
    }

    public void setEndTask(boolean endTask) {
        this.endTask = endTask;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof TaskBean && Objects.equals(id, ((TaskBean) o).id));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return id + " - " + name;
    }
}
