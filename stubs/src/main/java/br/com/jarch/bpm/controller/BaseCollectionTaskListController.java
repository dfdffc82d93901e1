/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.bpm.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Pagina de tarefas em abas: cada aba uma lista de tarefas (BaseListTaskController), na ordem de
 * {@link BaseListTaskController#getOrderTab()}.
 */
public abstract class BaseCollectionTaskListController implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<BaseListTaskController<?>> listTaskActions = new ArrayList<>();
    private int activeIndex;

    protected void addListTaskAction(BaseListTaskController<?> listTaskAction) {
        listTaskActions.add(listTaskAction);
        listTaskActions.sort(Comparator.comparing(BaseListTaskController::getOrderTab));
    }

    public List<BaseListTaskController<?>> getListTaskActions() {
        return listTaskActions;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    /** Total de tarefas das abas. */
    public int getQuantityTasks() {
        return listTaskActions.stream().mapToInt(l -> l.getListTask().size()).sum();
    }
}
