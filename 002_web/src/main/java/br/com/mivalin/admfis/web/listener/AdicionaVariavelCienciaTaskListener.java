/*
 * Camunda task listener, registered as a named CDI bean with dependent scope, that on each task
 * notification only logs a warning and leaves the task and its variables unchanged.
 */
package br.com.mivalin.admfis.web.listener;

import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateTask;
import org.camunda.bpm.engine.delegate.TaskListener;

@Named
@Dependent
public class AdicionaVariavelCienciaTaskListener implements TaskListener {

    @Override
    public void notify(DelegateTask delegateTask) {
        LogUtils.warning("Verificar a necessidade desse Listener...");
    }
}
