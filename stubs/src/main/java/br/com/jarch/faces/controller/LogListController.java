/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.controller;

import br.com.jarch.core.crud.batch.LogService;
import br.com.jarch.faces.util.JsfUtils;

import java.util.List;

import javax.enterprise.context.RequestScoped;
import javax.inject.Named;

/**
 * Pagina batch/logList.jsf: as execucoes em lote guardadas pelo {@link LogService}, a mais recente primeiro; com o
 * parametro lastExecution=S, so a ultima execucao do usuario (para onde a importacao que falhou o leva).
 */
@Named
@RequestScoped
public class LogListController {

    private List<LogService.Execution> executions;

    public List<LogService.Execution> getExecutions() {
        if (executions == null) {
            if ("S".equals(JsfUtils.getParameterRequest("lastExecution"))) {
                LogService.Execution last = LogService.getInstance().getLastExecution();
                executions = last == null ? List.of() : List.of(last);
            } else {
                executions = LogService.getInstance().getExecutions();
            }
        }
        return executions;
    }
}
