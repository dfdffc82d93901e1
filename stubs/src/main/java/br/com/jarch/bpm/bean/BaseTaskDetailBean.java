/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.bpm.bean;

import java.io.Serializable;

/** One label/value line shown under a task in the task lists. */
public class BaseTaskDetailBean implements Serializable {

    private final String label;
    private final String value;

    public BaseTaskDetailBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
