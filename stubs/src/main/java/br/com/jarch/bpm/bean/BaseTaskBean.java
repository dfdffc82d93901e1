/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.bpm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A line of a task list: the Camunda task plus the grouping, subtitle and details the list shows. */
public class BaseTaskBean implements Serializable {

    private TaskBean task;
    private String group;
    private String subTitle;
    private final List<BaseTaskDetailBean> details = new ArrayList<>();

    public TaskBean getTask() {
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    public String getId() {
        return task == null ? null : task.getId();
    }

    public String getName() {
        return task == null ? null : task.getName();
    }

    public String getAssignee() {
        return task == null ? null : task.getAssignee();
    }

    public String getProcessInstanceId() {
        return task == null ? null : task.getProcessInstanceId();
    }

    public String getExecutionId() {
        return task == null ? null : task.getExecutionId();
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<BaseTaskDetailBean> getDetails() {
        return details;
    }

    public void addDetail(BaseTaskDetailBean detail) {
        details.add(detail);
    }
}
