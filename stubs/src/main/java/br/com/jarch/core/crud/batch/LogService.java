/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.batch;

import br.com.jarch.core.cdi.ContextValues;

import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.spi.CDI;

/**
 * Log de uma execucao em lote (importacao, recebimento de mensagens): juntam-se as linhas desde
 * {@link #startExecution(Object, String)} e, no sucesso ou no erro, a execucao inteira vai para o log do servidor e
 * fica guardada (em memoria, ate o servidor parar): todas em {@link #getExecutions()}, e a ultima do contexto
 * corrente (a sessao do usuario) em {@link #getLastExecution()}, que a pagina batch/logList.jsf mostra.
 */
@ApplicationScoped
public class LogService implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger("br.com.jarch.batch");

    private static final String KEY = "jarch.batch.execution";

    private static final String KEY_LAST = "jarch.batch.lastExecution";

    private final List<Execution> executions = Collections.synchronizedList(new ArrayList<>());

    public static LogService getInstance() {
        return CDI.current().select(LogService.class).get();
    }

    public void startExecution(Object code, String description) {
        Execution execution = new Execution();
        execution.code = String.valueOf(code);
        execution.description = description;
        ContextValues.current().put(KEY, execution);
    }

    public void addLog(String message) {
        Execution execution = current();
        execution.lines.add(LocalDateTime.now() + " " + message);
    }

    public void success() {
        finish(Level.INFO, "SUCESSO", null);
    }

    public void error() {
        finish(Level.SEVERE, "ERRO", null);
    }

    public void error(String message) {
        finish(Level.SEVERE, "ERRO", message);
    }

    /** As execucoes terminadas, a mais recente primeiro. */
    public List<Execution> getExecutions() {
        synchronized (executions) {
            List<Execution> lista = new ArrayList<>(executions);
            Collections.reverse(lista);
            return lista;
        }
    }

    /** A ultima execucao terminada no contexto corrente (a sessao do usuario); null se nenhuma. */
    public Execution getLastExecution() {
        return (Execution) ContextValues.current().get(KEY_LAST);
    }

    private Execution current() {
        Execution execution = (Execution) ContextValues.current().get(KEY);
        if (execution == null) {
            startExecution("", "");
        }
        return (Execution) ContextValues.current().get(KEY);
    }

    private void finish(Level level, String status, String message) {
        Execution execution = current();
        if (message != null) {
            execution.lines.add(LocalDateTime.now() + " " + message);
        }
        execution.status = status;
        execution.end = LocalDateTime.now();
        ContextValues.current().remove(KEY);
        ContextValues.current().put(KEY_LAST, execution);
        executions.add(execution);
        StringBuilder texto = new StringBuilder()
            .append("Execucao ").append(execution.code).append(" - ").append(execution.description)
            .append(": ").append(status).append(" em ").append(Duration.between(execution.start, execution.end).toMillis()).append(" ms");
        execution.lines.forEach(l -> texto.append(System.lineSeparator()).append("  ").append(l));
        LOGGER.log(level, texto::toString);
    }

    /** Uma execucao: codigo e descricao, inicio e fim, situacao (SUCESSO ou ERRO) e as linhas do log. */
    public static final class Execution implements Serializable {

        private static final long serialVersionUID = 1L;

        private final LocalDateTime start = LocalDateTime.now();
        private final List<String> lines = new ArrayList<>();
        private LocalDateTime end;
        private String status;
        private String code;
        private String description;

        public LocalDateTime getStart() {
            return start;
        }

        public LocalDateTime getEnd() {
            return end;
        }

        public String getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getLines() {
            return lines;
        }
    }
}
