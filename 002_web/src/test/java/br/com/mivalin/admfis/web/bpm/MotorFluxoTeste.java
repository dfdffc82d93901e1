/*
 * Builds an in-memory Camunda engine that deploys the four ADMFIS flows from bpmn/ on the
 * classpath. It maps a recorder bean to each delegate class compiled into the web.delegate
 * package, and maps two real beans. Because the recorders are inner classes, every call appends to
 * the shared chamadas list, snapshotting selected variables and writing back a few fixed ones.
 * Tests start an instance with inicia and complete tasks by name with finaliza. They then query
 * recorded calls with chamada and close the engine with fecha. Static helpers build the start and
 * document variable maps.
 */
package br.com.mivalin.admfis.web.bpm;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.web.listener.AdicionaVariavelCienciaTaskListener;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.Expression;
import org.camunda.bpm.engine.delegate.JavaDelegate;
import org.camunda.bpm.engine.impl.cfg.StandaloneInMemProcessEngineConfiguration;
import org.camunda.bpm.engine.impl.el.FixedValue;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.task.Task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Motor Camunda em memória com os fluxos do ADMFIS. Os delegates (que precisam do contêiner: CDI, JPA) são
 * trocados por gravadores com o mesmo nome de bean, que anotam a chamada e as variáveis vistas e repetem as
 * variáveis que o delegate real grava no fluxo; o listener e o delegate que rodam sem contêiner são os reais.
 */
final class MotorFluxoTeste {

    /**
     * Process keys; each is deployed from the resource bpmn/<key>.bpmn.
     */
    static final String[] FLUXOS = {"admfis-auditoria", "admfis-impugnacao", "admfis-plantao-fiscal", "admfis-plantao-fiscal-interno"};

    /** Variáveis anotadas em cada chamada de delegate. */
    private static final List<String> VARIAVEIS = List.of("idOrdemServico", "andamento", "situacaoAcaoFiscal", "idAndamento",
            "idAndamentoProcessamento", "idAndamentoAi", "idAndamentoTi", "idAndamentoTiaf", "idAndamentoTeaf", "idSolicitacao",
            "idSolicitacaoCancelamento", "idAvaliacao", "idProrrogacao", "idSuspensao", "idAndamentoCancelado", "ehCancelamento");

    /**
     * Built once in the constructor; closed by fecha.
     */
    final ProcessEngine engine;
    /**
     * Appended in call order by every Gravador of this instance and never cleared, so later calls
     * of a delegate come after earlier ones.
     */
    final List<Chamada> chamadas = new ArrayList<>();

    /**
     * One delegate call: the class's simple name and the VARIAVEIS values it read, with null for
     * any that were absent.
     */
    record Chamada(String delegate, Map<String, Object> variaveis) {
    }

    /**
     * The bean map must be complete before buildProcessEngine, since it is handed to the
     * configuration and resolved by name from the flows.
     */
    MotorFluxoTeste() {
        Map<Object, Object> beans = new HashMap<>();
        for (String delegate : classesDelegates()) {
            // AjustaIdAndamentoExclusaoCiencia gets the subclass that accepts the andamento field
            // and sets a document variable; every other delegate gets a plain Gravador under its
            // own name.
            beans.put(bean(delegate), delegate.equals("AjustaIdAndamentoExclusaoCiencia") ? new GravadorAjuste() : new Gravador(delegate));
        }
        // Put after the loop, so it replaces the Gravador the loop stored under the same bean name
        // with the real delegate.
        beans.put("enviaMensagemAuditorAberturaOrdemServicoDelegate", new br.com.mivalin.admfis.web.delegate.EnviaMensagemAuditorAberturaOrdemServicoDelegate());
        beans.put("adicionaVariavelCienciaTaskListener", new AdicionaVariavelCienciaTaskListener());

        StandaloneInMemProcessEngineConfiguration configuracao = new StandaloneInMemProcessEngineConfiguration();
        // nanoTime makes each engine's database name distinct, so engines created in the same JVM
        // do not share tables.
        configuracao.setJdbcUrl("jdbc:h2:mem:admfis-bpm-" + System.nanoTime() + ";DB_CLOSE_DELAY=1000");
        configuracao.setBeans(beans);
        // Allows variables holding Java objects, such as the idAuditores list, to be stored in
        // Java serialization format.
        configuracao.setJavaSerializationFormatEnabled(true);
        // With no job executor, timers never fire on their own; they run only through
        // executaTimers.
        configuracao.setJobExecutorActivate(false);
        configuracao.setHistory("audit");
        configuracao.setInitializeTelemetry(false);
        configuracao.setTelemetryReporterActivate(false);
        configuracao.setMetricsEnabled(false);
        engine = configuracao.buildProcessEngine();
        var deployment = engine.getRepositoryService().createDeployment();
        // Every key needs its file under bpmn/; a missing resource makes the deploy fail.
        Arrays.stream(FLUXOS).forEach(f -> deployment.addClasspathResource("bpmn/" + f + ".bpmn"));
        deployment.deploy();
    }

    /** Nomes simples das classes de web/delegate que são delegates (o ContextoContainer é utilitário). */
    static List<String> classesDelegates() {
        try {
            // getResource(".") on a class of the delegate package gives that package's folder.
            // File(URI) accepts only file URIs, so the classes must sit in a directory rather than
            // a jar.
            File pasta = new File(br.com.mivalin.admfis.web.delegate.ContextoContainer.class.getResource(".").toURI());
            // Keeps top-level .class files only ("$" marks nested classes) and drops the
            // six-character suffix, so "XDelegate.class" becomes "XDelegate". list() returns null
            // when the path is not a directory, which requireNonNull turns into an exception.
            return Arrays.stream(Objects.requireNonNull(pasta.list()))
                    .filter(n -> n.endsWith(".class") && !n.contains("$") && !n.equals("ContextoContainer.class"))
                    .map(n -> n.substring(0, n.length() - 6))
                    .sorted()
                    .collect(Collectors.toList());
        } catch (URISyntaxException e) {
            // toURI only fails on a malformed URL; it is rethrown unchecked so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lowercases only the first character, e.g. "DistribuicaoOrdemServicoDelegate" becomes
     * "distribuicaoOrdemServicoDelegate"; an empty name would throw.
     */
    static String bean(String classe) {
        return Character.toLowerCase(classe.charAt(0)) + classe.substring(1);
    }

    // ---------------------------------------------------------------------------------------- fluxo

    /** As variáveis com que OrdemServicoService.iniciaInstanciaFluxoBpm inicia o fluxo. */
    static Map<String, Object> variaveisInicio(long idOrdemServico, String... auditores) {
        // A new mutable map on each call, so callers may change it.
        Map<String, Object> v = new HashMap<>();
        v.put("idMultiTenant", "1");
        v.put("idOrdemServico", idOrdemServico);
        v.put("codigoOrdemServico", "OS-" + idOrdemServico);
        v.put("idGestor", "1");
        v.put("auditoria", true);
        v.put("diligencia", false);
        v.put("auditorAberturaOrdemServico", "1");
        v.put("cienciaTiaf", false);
        v.put("cienciaTeaf", false);
        v.put("acaoFiscalRecepcionada", false);
        v.put("excluiuCienciaAi", false);
        v.put("dataHoraDistribuicao", "2030-01-01T00:00:00");
        v.put("cpfCnpjSujeitoPassivo", "12345678000199");
        v.put("razaoSocialSujeitoPassivo", "Contribuinte");
        // The auditors are copied into a mutable ArrayList; with no arguments the list is empty.
        v.put("idAuditores", new ArrayList<>(List.of(auditores)));
        // HashMap keeps the null, so the instance starts with this variable declared but empty.
        v.put("idSolicitacaoCancelamento", null);
        v.put("denunciaEspontanea", false);
        v.put("analiseParecer", false);
        v.put("resumida", false);
        v.put("diligenciaDenuncia", false);
        v.put("processo", false);
        v.put("candidateGroupAuditor", "AUDITOR");
        v.put("agendamentoDistribuicao", false);
        v.put("recusaOrdemServico", false);
        v.put("cienciaAuditorRaaf", true);
        v.put("ordemServicoExpirada", false);
        v.put("prazoExpiracaoOrdemServico", "P90D");
        v.put("prazoExpiracaoRecepcaoOrdemServico", "P5D");
        v.put("prazoExpiracaoEmissaoTiaf", "P10D");
        v.put("prazoExpiracaoCienciaDocumento", "P15D");
        v.put("setorQualidade", false);
        v.put("distribuicaoManual", false);
        v.put("permiteRetornoOrdemServico", false);
        v.put("existeRff", false);
        v.put("controversoIncontroverso", false);
        return v;
    }

    ProcessInstance inicia(String fluxo, long idOrdemServico, Map<String, Object> variaveis) {
        // The business key is the order id as text, e.g. 20 becomes "20".
        return engine.getRuntimeService().startProcessInstanceByKey(fluxo, String.valueOf(idOrdemServico), variaveis);
    }

    List<Task> tarefas(ProcessInstance pi) {
        // initializeFormKeys lets getFormKey be read on the returned tasks; Camunda rejects that
        // call otherwise.
        return engine.getTaskService().createTaskQuery().processInstanceId(pi.getId()).initializeFormKeys().list();
    }

    List<String> nomesTarefas(ProcessInstance pi) {
        // Sorted by name, so the result does not depend on the order the query returns tasks in.
        return tarefas(pi).stream().map(Task::getName).sorted().collect(Collectors.toList());
    }

    Task tarefa(ProcessInstance pi, String nome) {
        List<Task> tarefas = tarefas(pi).stream().filter(t -> t.getName().equals(nome)).collect(Collectors.toList());
        // Fails unless exactly one open task has this name, listing the open names in the message.
        assertEquals(1, tarefas.size(), () -> "tarefa '" + nome + "' entre " + nomesTarefas(pi));
        return tarefas.get(0);
    }

    /** Como AcaoTaskType.FINALIZA_TAREFA: variáveis no processo, depois a tarefa concluída com elas. */
    void finaliza(Task tarefa, Map<String, Object> variaveis) {
        // The map is only read, so immutable maps such as Map.of can be passed.
        engine.getRuntimeService().setVariables(tarefa.getProcessInstanceId(), variaveis);
        engine.getTaskService().complete(tarefa.getId(), variaveis);
    }

    void finaliza(ProcessInstance pi, String nome, Map<String, Object> variaveis) {
        // Looks up the single open task by name, then completes it as above.
        finaliza(tarefa(pi, nome), variaveis);
    }

    /** As variáveis que AndamentoService.geraMapaVariaveisBpm dá para o documento (emissão ou ciência). */
    static Map<String, Object> andamento(PapelTrabalhoType papel, long id) {
        Map<String, Object> v = new HashMap<>();
        v.put("idAndamentoProcessamento", id);
        // For example, id 400 gives the document's sigla, a dash and 400.
        v.put("codigoDocumento", papel.getSigla() + "-" + id);
        v.put("idAndamento", id);
        // Each document type names its own id variable, and it receives the same id as the generic
        // ones.
        v.put(papel.getVariavelBpmIdAndamento(), id);
        v.put("andamento", papel.getSigla());
        // Auto de infração, NLD and TCD documents also fill the four shared ids with the same
        // value.
        if (papel.isAi() || papel.isNld() || papel == PapelTrabalhoType.TERMO_CONFISSAO_DEBITO) {
            v.put("idAndamentoAiNld", id);
            v.put("idAndamentoAi", id);
            v.put("idAndamentoNld", id);
            v.put("idAndamentoAiNldTcd", id);
        }
        return v;
    }

    /**
     * Returns a copy of base with each name/value pair added in order, so later pairs win. For
     * example, mais(v, "auditoria", false) leaves v unchanged and gives a map with auditoria
     * false. Names must be Strings, and an odd count of arguments throws.
     */
    static Map<String, Object> mais(Map<String, Object> base, Object... paresNomeValor) {
        Map<String, Object> v = new HashMap<>(base);
        for (int i = 0; i < paresNomeValor.length; i += 2) {
            v.put((String) paresNomeValor[i], paresNomeValor[i + 1]);
        }
        return v;
    }

    /**
     * Runs each timer of this instance once, whatever its due date; the list is taken first, so
     * timers created while running are left for a later call.
     */
    void executaTimers(ProcessInstance pi) {
        engine.getManagementService().createJobQuery().processInstanceId(pi.getId()).timers().list()
                .forEach(j -> engine.getManagementService().executeJob(j.getId()));
    }

    boolean encerrado(ProcessInstance pi) {
        // Zero running instances with this id means it has ended, or never existed.
        return engine.getRuntimeService().createProcessInstanceQuery().processInstanceId(pi.getId()).count() == 0;
    }

    List<String> delegatesChamados() {
        return chamadas.stream().map(Chamada::delegate).collect(Collectors.toList());
    }

    /** A última chamada do delegate (falha se não houve). */
    Chamada chamada(String delegate) {
        // Scans every call and keeps the last match, so the newest call of the delegate is
        // returned.
        Chamada ultima = null;
        for (Chamada c : chamadas) {
            if (c.delegate().equals(delegate)) {
                ultima = c;
            }
        }
        // The failure message lists every delegate called so far, in order.
        assertNotNull(ultima, () -> delegate + " não foi chamado; chamados: " + delegatesChamados());
        return ultima;
    }

    void fecha() {
        engine.close();
    }

    // ---------------------------------------------------------------------------------------- gravadores

    /** Anota a chamada e repete no fluxo as variáveis que o delegate real grava. */
    public class Gravador implements JavaDelegate {

        private final String nome;

        Gravador(String nome) {
            this.nome = nome;
        }

        @Override
        public void execute(DelegateExecution execution) {
            // The snapshot is taken before the switch writes anything, so it shows what the flow
            // passed in.
            Map<String, Object> vistas = new HashMap<>();
            VARIAVEIS.forEach(v -> vistas.put(v, execution.getVariable(v)));
            chamadas.add(new Chamada(nome, vistas));
            switch (nome) {
                case "DistribuicaoOrdemServicoDelegate":
                    // Writes the current list back onto the execution and enables cancellation.
                    execution.setVariable("idAuditores", execution.getVariable("idAuditores"));
                    execution.setVariable("habilitaCancelamento", true);
                    break;
                case "GravacaoCancelamentoProcessoEletronicoDelegate":
                    execution.setVariable("ordemServicoCancelada", true);
                    break;
                case "OrdemServicoSemTeafDelegate":
                    // cienciaTeaf must be a non-null Boolean or the unboxing throws; only when it
                    // is false is it replaced by resumida's value.
                    if (!(Boolean) execution.getVariable("cienciaTeaf")) {
                        execution.setVariable("cienciaTeaf", execution.getVariable("resumida"));
                    }
                    break;
                case "GravacaoProrrogacaoOrdemServicoProcessoEletronicoDelegate":
                case "GravacaoAlteracaoOrdemServicoProcessoEletronicoDelegate":
                case "GravacaoSuspensaoOrdemServicoProcessoEletronicoDelegate":
                    // The three order-change delegates all give the same fixed item id, 99.
                    execution.setVariable("idProcessoEletronicoItem", 99L);
                    break;
                default:
            }
        }
    }

    /** AjustaIdAndamentoExclusaoCiencia: o campo andamento dá a variável do documento que volta à ciência. */
    public class GravadorAjuste extends Gravador {

        /**
         * Filled by the engine through setAndamento from the task's field of that name; it stays
         * null if the flow gives no such field.
         */
        private Expression andamento;

        GravadorAjuste() {
            super("AjustaIdAndamentoExclusaoCiencia");
        }

        /**
         * Taking FixedValue means the field must be a plain string value in the model.
         */
        public void setAndamento(FixedValue andamento) {
            this.andamento = andamento;
        }

        @Override
        public void execute(DelegateExecution execution) {
            // Records the call first, so the snapshot shows the id before it is changed.
            super.execute(execution);
            // The field's text is turned into a document type through its sigla. That type's id
            // variable then receives idAndamentoExclusaoCiencia, so the document returns to the
            // acknowledgement step.
            PapelTrabalhoType papel = PapelTrabalhoType.siglaParaEnumerado((String) andamento.getValue(execution));
            execution.setVariable(papel.getVariavelBpmIdAndamento(), execution.getVariable("idAndamentoExclusaoCiencia"));
        }
    }
}
