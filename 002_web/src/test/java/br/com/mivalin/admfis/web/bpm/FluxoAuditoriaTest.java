/*
 * Drives the admfis-auditoria process through the MotorFluxoTeste engine wrapper. Each test
 * completes user tasks with the variables the application would supply, then checks which
 * delegates ran, what variables they saw, and which tasks are open afterwards. Every test gets a
 * fresh engine from inicia and releases it in fecha, so instances and recorded calls never cross
 * tests. ateAuditoria is the shared prelude: it carries an instance through reception and the
 * TIAF, and the other tests continue from the audit phase. The last test reads the process files
 * and checks that every delegate and listener bean is referenced in them.
 */
package br.com.mivalin.admfis.web.bpm;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.task.Task;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static br.com.mivalin.admfis.client.type.PapelTrabalhoType.*;
import static br.com.mivalin.admfis.web.bpm.MotorFluxoTeste.andamento;
import static br.com.mivalin.admfis.web.bpm.MotorFluxoTeste.mais;
import static br.com.mivalin.admfis.web.bpm.MotorFluxoTeste.variaveisInicio;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** O fluxo admfis-auditoria, da abertura ao encerramento, com as variáveis que o código dá. */
class FluxoAuditoriaTest {

    /**
     * Engine wrapper shared by the helper and the tests; it is replaced before each test.
     */
    private MotorFluxoTeste motor;

    @BeforeEach
    void inicia() {
        // A new wrapper per test means no process instances or recorded delegate calls are left
        // over from another test.
        motor = new MotorFluxoTeste();
    }

    @AfterEach
    void fecha() {
        // JUnit runs this after each test even when an assertion failed, so the engine is released
        // in every case.
        motor.fecha();
    }

    /** Abre, recepciona (dois auditores) e cientifica o TIAF: a AF fica em andamento com as tarefas da auditoria. */
    private ProcessInstance ateAuditoria(Map<String, Object> variaveis) {
        // Precondition: the map must hold idOrdemServico as a Long. If the key is missing,
        // unboxing throws NullPointerException; an Integer throws ClassCastException.
        long idOrdemServico = (Long) variaveis.get("idOrdemServico");
        // Counts the calls recorded so far so that the check below only looks at calls made by
        // this start. Two tests call this helper twice on one engine, and the first instance's
        // calls are still in the list.
        int antes = motor.chamadas.size();
        ProcessInstance pi = motor.inicia("admfis-auditoria", idOrdemServico, variaveis);
        // The start must run exactly these three delegates, in this order, with nothing else
        // between them.
        assertEquals(List.of("GeracaoProcessoEletronicoDelegate", "DistribuicaoOrdemServicoDelegate",
                "EnviaAberturaOrdemServicoSistemaExternoDelegate"), motor.delegatesChamados().subList(antes, motor.chamadas.size()));
        // Reception produces one task per auditor, so with auditors "11" and "12" two tasks are
        // expected.
        List<Task> recepcao = motor.tarefas(pi).stream().filter(t -> t.getName().equals("Recepcionar AF")).toList();
        List<?> auditores = (List<?>) variaveis.get("idAuditores");
        assertEquals(auditores.size(), recepcao.size());
        // Each reception task is assigned to one of the auditors passed in idAuditores. Only the
        // first task's form key is checked on the next line.
        assertTrue(recepcao.stream().allMatch(t -> auditores.contains(t.getAssignee())));
        assertEquals("../ordemservico/listaCienciaOrdemServico.jsf", recepcao.get(0).getFormKey());
        // Every reception is accepted; only when all are done does the flow reach the recording
        // delegate and the TIAF emission.
        recepcao.forEach(t -> motor.finaliza(t, Map.of("acaoFiscalRecepcionada", true)));
        assertEquals(idOrdemServico, motor.chamada("GeracaoRecepcaoAuditorProcessoEletronicoDelegate").variaveis().get("idOrdemServico"));

        Task emitirTiaf = motor.tarefa(pi, "Emitir TIAF");
        assertEquals("../emissaodocumento/listaEmissaoAndamento.jsf?andamento=INI", emitirTiaf.getFormKey());
        // The TIAF emission is offered to the first auditor as a candidate, not assigned to them;
        // the query counts exactly one such task.
        assertEquals(1, motor.engine.getTaskService().createTaskQuery().processInstanceId(pi.getId())
                .taskCandidateUser(auditores.get(0).toString()).taskName("Emitir TIAF").count());
        // The andamento helper builds the variables of a TERMO_INICIO document with id 100. The
        // assertions below show that id reaching the delegate as idAndamentoProcessamento, and
        // "INI" reaching the DEC delegate as andamento.
        motor.finaliza(emitirTiaf, andamento(TERMO_INICIO, 100L));
        assertEquals(100L, motor.chamada("GravacaoAndamentoProcessoEletronicoDelegate").variaveis().get("idAndamentoProcessamento"));
        assertEquals("INI", motor.chamada("EnviaAndamentoDecDelegate").variaveis().get("andamento"));

        Task cienciaTiaf = motor.tarefa(pi, "Registrar Ciência TIAF");
        // The document id is held locally on the science task and on its execution. Later lookups
        // by execution or task variable depend on it being there, not only on the process.
        assertEquals(100L, motor.engine.getTaskService().getVariableLocal(cienciaTiaf.getId(), "idAndamentoTiaf"));
        assertEquals(100L, motor.engine.getRuntimeService().getVariableLocal(cienciaTiaf.getExecutionId(), "idAndamentoTiaf"));
        // idSolicitacaoCancelamento is passed explicitly as null here. In the summarized test a
        // value of 98 at this step leads to EncerraSolicitacaoCancelamentoDelegate.
        motor.finaliza(cienciaTiaf, mais(andamento(TERMO_INICIO, 100L), "cienciaTiaf", true, "idSolicitacaoCancelamento", null));
        assertEquals(100L, motor.chamada("GeracaoCienciaAndamentoProcessoEletronicoDelegate").variaveis().get("idAndamentoTiaf"));
        assertEquals(100L, motor.chamada("EnviaCienciaDocumentoSistemaExternoDelegate").variaveis().get("idAndamento"));
        // Science of the TIAF moves the fiscal action to ANDAMENTO; the two lookups after it only
        // fetch the suspension and no-TEAF delegate calls.
        assertEquals("ANDAMENTO", motor.chamada("AlteracaoSituacaoAcaoFiscalDelegate").variaveis().get("situacaoAcaoFiscal"));
        motor.chamada("SuspensaoExigibilidadeDelegate");
        motor.chamada("OrdemServicoSemTeafDelegate");
        // Returned with the audit-phase emission tasks open, as the caller's first assertion lists
        // them.
        return pi;
    }

    @Test
    void auditoriaCompleta() {
        // setorQualidade enables the quality-analysis tasks used below, and
        // controversoIncontroverso the controverso/incontroverso delegates run after the AI
        // consultation.
        ProcessInstance pi = ateAuditoria(mais(variaveisInicio(7L, "11", "12"), "setorQualidade", true, "controversoIncontroverso", true));
        // Twelve emission and request tasks are expected, and the list must match in this exact
        // order.
        assertEquals(List.of("Emitir AI / TCD", "Emitir NLD", "Emitir QDC", "Emitir RAAF", "Emitir TA", "Emitir TDD", "Emitir TEAF",
                "Emitir TI", "Emitir TIT", "Emitir TRD", "Solicitar Cancelamento AF", "Solicitar Prorrogação / Alteração AF"),
                motor.nomesTarefas(pi));

        // documento comum: cada emissão abre a sua ciência e a emissão segue disponível
        motor.finaliza(pi, "Emitir TI", andamento(TERMO_INTIMACAO, 200L));
        // A second TI emission while the first science is still open creates a second science
        // task; the emission task itself stays available.
        motor.finaliza(pi, "Emitir TI", andamento(TERMO_INTIMACAO, 201L));
        List<Task> ciencias = motor.tarefas(pi).stream().filter(t -> t.getName().equals("Registrar Ciência TI")).toList();
        assertEquals(2, ciencias.size());
        // Long.valueOf(200L).equals is used because a task without that local variable yields
        // null, and equals(null) gives false instead of throwing. This picks the science of
        // document 200 out of the two.
        Task cienciaTi = ciencias.stream().filter(t -> Long.valueOf(200L).equals(motor.engine.getTaskService().getVariableLocal(t.getId(), "idAndamentoTi"))).findFirst().orElseThrow();
        assertEquals("../cienciadocumento/listaCienciaAndamento.jsf?andamento=INT", cienciaTi.getFormKey());
        // ciência chegada pelo DEC: AndamentoService acha a execução do documento e a sua tarefa
        List<String> execucoes = motor.engine.getRuntimeService().createExecutionQuery().processVariableValueEquals("idOrdemServico", 7L)
                .variableValueEquals("andamento", "INT").variableValueEquals("idAndamentoTi", 201L).list().stream().map(e -> e.getId()).toList();
        // The query on document 201 finds only the other science task, never the one for 200. This
        // is how a science arriving from the DEC is routed to the right branch.
        assertEquals(List.of("Registrar Ciência TI"), execucoes.stream().flatMap(e -> motor.engine.getTaskService().createTaskQuery()
                .executionId(e).list().stream()).map(Task::getName).toList());
        // Completed directly with only dataCiencia, not through motor.finaliza. The delegates
        // still receive idAndamento 200 and andamento INT, which come from that branch's own
        // variables.
        motor.engine.getTaskService().complete(cienciaTi.getId(), Map.of("dataCiencia", new Date()));
        assertEquals(200L, motor.chamada("EnviaCienciaDocumentoSistemaExternoDelegate").variaveis().get("idAndamento"));
        assertEquals("INT", motor.chamada("GeracaoCienciaAndamentoProcessoEletronicoDelegate").variaveis().get("andamento"));

        // AI: qualidade reprova, auditor refaz, qualidade aprova, lavratura, ciência, lançamento, consulta e controverso
        motor.finaliza(pi, "Emitir AI / TCD", andamento(TERMO_AUTO_INFRACAO, 300L));
        // The first quality analysis rejects the AI (aiNldAprovado false), which leads to the
        // status-change delegate and the redo task.
        motor.finaliza(pi, "Analisar Qualidade AI / TCD", Map.of("idAndamentoQualidade", 1L, "aiNldAprovado", false));
        assertEquals(300L, motor.chamada("AlteracaoStatusEmissaoDocumentoDelegate").variaveis().get("idAndamentoAi"));
        // The redo form opens the AI emission list with tipo=R for document 300.
        assertEquals("../emissaodocumento/listaEmissaoAutoInfracao.jsf?andamento=AUT&tipo=R", motor.tarefa(pi, "Refazer AI / TCD").getFormKey());
        motor.finaliza(pi, "Refazer AI / TCD", andamento(TERMO_AUTO_INFRACAO, 300L));
        // The second analysis approves, with a new idAndamentoQualidade of 2. Only then do the
        // original recording, the lavratura and the DEC "AUT" send follow.
        motor.finaliza(pi, "Analisar Qualidade AI / TCD", Map.of("idAndamentoQualidade", 2L, "aiNldAprovado", true));
        motor.chamada("GravacaoAiNldTcdOriginalProcessoEletronicoDelegate");
        motor.chamada("EnviaLavraturaAutoInfracaoSistemaExternoDelegate");
        assertEquals("AUT", motor.chamada("EnviaAndamentoDecDelegate").variaveis().get("andamento"));
        // outro AI emitido entretanto não muda o documento deste ramo
        motor.finaliza(pi, "Emitir AI / TCD", andamento(TERMO_AUTO_INFRACAO, 301L));
        // Although AI 301 was emitted after 300 was approved, this branch's science task still
        // belongs to 300.
        Task cienciaAi = motor.tarefa(pi, "Registrar Ciência AI / TCD");
        // Across the whole definition, exactly one task carries task variable idAndamentoAi 300,
        // and it is this science task. The emission of 301 did not overwrite it.
        assertEquals(List.of(cienciaAi.getId()), motor.engine.getTaskService().createTaskQuery().processDefinitionKey("admfis-auditoria")
                .taskVariableValueEquals("idAndamentoAi", 300L).list().stream().map(Task::getId).toList());
        // Among executions of order 7 with andamento AUT and idAndamentoAi 300, exactly one holds
        // a single task. That is the execution a DEC-driven science would complete.
        assertEquals(1, motor.engine.getRuntimeService().createExecutionQuery().processVariableValueEquals("idOrdemServico", 7L)
                .variableValueEquals("andamento", "AUT").variableValueEquals("idAndamentoAi", 300L).list().stream()
                .filter(e -> motor.engine.getTaskService().createTaskQuery().executionId(e.getId()).count() == 1).count());
        assertEquals("../cienciadocumento/listaCienciaAndamento.jsf?andamento=AUT", cienciaAi.getFormKey());
        // The science records date, name and CPF along with the document variables for AUT 300.
        motor.finaliza(cienciaAi, mais(andamento(TERMO_AUTO_INFRACAO, 300L), "dataCiencia", new Date(), "nomeCiencia", "Fulano", "cpfCiencia", "1"));
        assertEquals(300L, motor.chamada("GeracaoCienciaAiNldTcdProcessoEletronicoDelegate").variaveis().get("idAndamentoAi"));
        motor.chamada("EnviaCienciaAutoInfracaoSistemaExternoDelegate");
        // The tax-launch delegate reads the document id as idAndamentoProcessamento, here 300.
        assertEquals(300L, motor.chamada("LancamentoAiNldTcdTributarioDelegate").variaveis().get("idAndamentoProcessamento"));
        // No cancelled document was passed at this science, so the cancellation-recording delegate
        // never runs. Contrast the TCD test, where idAndamentoCancelado 300 triggers it.
        assertFalse(motor.delegatesChamados().contains("GravacaoCancelamentoAndamentoDelegate"));
        Task consulta = motor.tarefa(pi, "Consultar AI / TCD");
        assertEquals("../emissaodocumento/listaEmissaoAutoInfracao.jsf?andamento=AUT&acao=CONSULTA", consulta.getFormKey());
        // The consultation task's execution keeps idAndamentoAi 300 locally, so the consultation
        // form refers to the same AI.
        assertEquals(300L, motor.engine.getRuntimeService().getVariableLocal(consulta.getExecutionId(), "idAndamentoAi"));
        // Completed with no variables. The five controverso/incontroverso delegates below follow
        // because controversoIncontroverso was true at start.
        motor.finaliza(consulta, Map.of());
        for (String d : List.of("EnviaControversoIncontroversoSistemaExternoDelegate", "GravacaoAiNldTcdControversoProcessoEletronicoDelegate",
                "EnviaControversoSistemaExternoDelegate", "GravacaoAiNldTcdIncontroversoProcessoEletronicoDelegate", "EnviaIncontroversoSistemaExternoDelegate")) {
            motor.chamada(d);
        }

        // TEAF: qualidade aprova, ciência encerra a AF
        motor.finaliza(pi, "Emitir TEAF", andamento(TERMO_ENCERRAMENTO, 900L));
        Task qualidadeTeaf = motor.tarefa(pi, "Analisar Qualidade TEAF");
        // The TEAF id 900 is local to the quality task's execution, as with the other documents.
        assertEquals(900L, motor.engine.getRuntimeService().getVariableLocal(qualidadeTeaf.getExecutionId(), "idAndamentoTeaf"));
        // Approval with teafAprovado true leads to the TEAF science; its completion with
        // cienciaTeaf true closes the AF.
        motor.finaliza(qualidadeTeaf, Map.of("teafAprovado", true));
        motor.finaliza(pi, "Registrar Ciência TEAF", mais(andamento(TERMO_ENCERRAMENTO, 900L), "cienciaTeaf", true));
        // The situation delegate now receives ENCERRADA, after the ANDAMENTO set during the
        // prelude.
        assertEquals("ENCERRADA", motor.chamada("AlteracaoSituacaoAcaoFiscalDelegate").variaveis().get("situacaoAcaoFiscal"));
        motor.chamada("EnviaEncerramentoOrdemServicoSistemaExternoDelegate");
        // No cancellation request was made in this instance, so there is none to close at the end.
        assertFalse(motor.delegatesChamados().contains("EncerraSolicitacaoCancelamentoDelegate"));
        assertTrue(motor.encerrado(pi));
    }

    @Test
    void tcdCancelaAiEAfResumidaEncerraSemTeaf() {
        // Without setorQualidade no quality-analysis task is completed here; the AI / TCD science
        // follows the emission directly.
        ProcessInstance pi = ateAuditoria(variaveisInicio(8L, "11", "12"));
        motor.finaliza(pi, "Emitir AI / TCD", andamento(TERMO_CONFISSAO_DEBITO, 310L));
        // A TCD emission is sent to the DEC with its id as idAndamento, here 310.
        assertEquals(310L, motor.chamada("EnviaAiTcdDecDelegate").variaveis().get("idAndamento"));
        // The TCD science names AI 300 as idAndamentoCancelado and itself (310) as the
        // cientificado document.
        motor.finaliza(pi, "Registrar Ciência AI / TCD", mais(andamento(TERMO_CONFISSAO_DEBITO, 310L), "idAndamentoCancelado", 300L, "idAndamentoCientificado", 310L));
        // The cancellation-recording delegate receives the cancelled AI id 300, followed by the
        // AI/TCD cancellation recording.
        assertEquals(300L, motor.chamada("GravacaoCancelamentoAndamentoDelegate").variaveis().get("idAndamentoCancelado"));
        motor.chamada("GravacaoCancelamentoAiTcdProcessoEletronicoDelegate");

        // AF resumida: encerra na ciência do TIAF, indeferindo o cancelamento ainda não avaliado
        ProcessInstance resumida = motor.inicia("admfis-auditoria", 9L, mais(variaveisInicio(9L, "11"), "resumida", true));
        motor.finaliza(resumida, "Recepcionar AF", Map.of("acaoFiscalRecepcionada", true));
        // The cancellation request 98 is left without evaluation before the TIAF is emitted.
        motor.finaliza(resumida, "Solicitar Cancelamento AF", Map.of("idSolicitacaoCancelamento", 98L, "ehCancelamento", true));
        motor.finaliza(resumida, "Emitir TIAF", andamento(TERMO_INICIO, 101L));
        motor.finaliza(resumida, "Registrar Ciência TIAF", mais(andamento(TERMO_INICIO, 101L), "cienciaTiaf", true));
        // The closing step rejects the pending request: the delegate receives its id, 98.
        assertEquals(98L, motor.chamada("EncerraSolicitacaoCancelamentoDelegate").variaveis().get("idSolicitacaoCancelamento"));
        // In the summarized flow, science of the TIAF ends the instance with no TEAF.
        assertTrue(motor.encerrado(resumida));
    }

    @Test
    void distribuicaoAgendadaManualRecusaERetornoCancelado() {
        // Scheduled, manual distribution, with both refusal and return of the order allowed.
        ProcessInstance pi = motor.inicia("admfis-auditoria", 10L, mais(variaveisInicio(10L, "11"), "agendamentoDistribuicao", true,
                "distribuicaoManual", true, "recusaOrdemServico", true, "permiteRetornoOrdemServico", true));
        // While distribution is scheduled, no user task exists until the timer fires.
        assertTrue(motor.nomesTarefas(pi).isEmpty());
        motor.executaTimers(pi);
        Task distribuir = motor.tarefa(pi, "Distribuir AF");
        // After the timer, distribution is a candidate task for group GESTOR. It is completed
        // without variables on the next lines.
        assertEquals(1, motor.engine.getTaskService().createTaskQuery().taskCandidateGroup("GESTOR").taskName("Distribuir AF").count());
        motor.engine.getTaskService().complete(distribuir.getId());
        // After manual distribution, reception runs alongside the return, cancellation and refusal
        // requests that the start flags enable.
        assertEquals(List.of("Recepcionar AF", "Retornar AF", "Solicitar Cancelamento AF", "Solicitar Recusa AF"), motor.nomesTarefas(pi));

        // recusa aprovada: auditores removidos, AF redistribuída e de novo em recepção
        motor.finaliza(pi, "Solicitar Recusa AF", Map.of("idSolicitacao", 50L, "ehCancelamento", false));
        assertEquals(50L, motor.chamada("GravacaoSolicitacaoProcessoEletronicoDelegate").variaveis().get("idSolicitacao"));
        // The refusal evaluation approves (negadoAprovacao false, recusaOrdemServicoAprovado
        // true). The auditors are then removed and a redistribution task is opened.
        motor.finaliza(pi, "Avaliar Recusa AF", Map.of("idAvaliacao", 51L, "ehCancelamento", false, "negadoAprovacao", false, "recusaOrdemServicoAprovado", true));
        motor.chamada("GravacaoAvaliacaoProcessoEletronicoDelegate");
        motor.chamada("RemocaoAuditorOrdemServicoDelegate");
        motor.engine.getTaskService().complete(motor.tarefa(pi, "Redistribuir AF").getId());
        // After redistribution, the same four tasks are open again, so reception starts over.
        assertEquals(List.of("Recepcionar AF", "Retornar AF", "Solicitar Cancelamento AF", "Solicitar Recusa AF"), motor.nomesTarefas(pi));

        // prazo de recepção expirado: auditores comunicados, a recepção continua
        motor.executaTimers(pi);
        // The expired-reception timer only notifies; the four reception-phase tasks are not closed
        // by it.
        motor.chamada("PrazoExpiracaoRecepcaoOrdemServicoDelegate");

        // retorno ao planejamento, análise cancela a AF
        motor.engine.getTaskService().complete(motor.tarefa(pi, "Retornar AF").getId());
        // The return analysis result CANCELAR_ORDEM_SERVICO cancels the order and records it,
        // which ends the instance.
        motor.finaliza(pi, "Analisar Retorno AF", Map.of("resultadoAnalise", "CANCELAR_ORDEM_SERVICO"));
        motor.chamada("CancelamentoOrdemServicoDelegate");
        motor.chamada("GravacaoCancelamentoProcessoEletronicoDelegate");
        assertTrue(motor.encerrado(pi));
    }

    @Test
    void solicitacoesSuspensaoAnulacaoECancelamento() {
        ProcessInstance pi = ateAuditoria(variaveisInicio(11L, "11"));
        // prorrogação
        motor.finaliza(pi, "Solicitar Prorrogação / Alteração AF", Map.of("idSolicitacao", 60L, "ehCancelamento", false));
        // Among prorrogacao, exclusaoCiencia and alteracaoAprovada, only prorrogacao is true,
        // which selects the extension branch.
        motor.finaliza(pi, "Avaliar Solicitação AF", Map.of("idAvaliacao", 61L, "ehCancelamento", false, "negadoAprovacao", false,
                "prorrogacao", true, "exclusaoCiencia", false, "alteracaoAprovada", false));
        motor.finaliza(pi, "Prorrogar AF", Map.of("idProrrogacao", 62L));
        // The extension id 62 given at Prorrogar AF reaches the external-system delegate.
        assertEquals(62L, motor.chamada("EnviaProrrogacaoSistemaExternoDelegate").variaveis().get("idProrrogacao"));
        motor.chamada("GravacaoProrrogacaoOrdemServicoProcessoEletronicoDelegate");
        motor.chamada("LiberacaoEnvioDecDelegate");
        // After the extension, the auditor and complementary science tasks are open, and new
        // requests remain possible.
        assertTrue(motor.nomesTarefas(pi).containsAll(List.of("Registrar Ciência Auditor Prorogação AF", "Registrar Ciência AF Complementar",
                "Solicitar Prorrogação / Alteração AF")));
        // ciência do contribuinte chegada pelo DEC encerra a tarefa
        motor.engine.getRuntimeService().setVariable(pi.getId(), "idProrrogacaoCiencia", 62L);
        // Setting the process variable idProrrogacaoCiencia to 62 is enough to remove the
        // complementary science task; no task is completed.
        assertFalse(motor.nomesTarefas(pi).contains("Registrar Ciência AF Complementar"));

        // exclusão da ciência de um TI: a ciência volta a ser pedida
        motor.finaliza(pi, "Solicitar Prorrogação / Alteração AF", Map.of("idSolicitacao", 70L, "ehCancelamento", false));
        // exclusaoCiencia is true and idAndamento 205 names the TI whose science is to be
        // excluded.
        motor.finaliza(pi, "Avaliar Solicitação AF", Map.of("idAvaliacao", 71L, "ehCancelamento", false, "negadoAprovacao", false,
                "prorrogacao", false, "exclusaoCiencia", true, "alteracaoAprovada", false, "idAndamento", 205L));
        Task excluir = motor.tarefa(pi, "Excluir Ciência Documento");
        // The request id 70 is kept locally on the exclusion task's execution.
        assertEquals(70L, motor.engine.getRuntimeService().getVariableLocal(excluir.getExecutionId(), "idSolicitacao"));
        // Flags that the excluded science was a TI's (205), not an AI/NLD's, so a TI science task
        // is opened again after the exclusion delegates run.
        motor.finaliza(excluir, Map.of("idAndamento", 205L, "idAndamentoExclusaoCiencia", 205L, "excluiuCienciaTi", true,
                "idAndamentoTi", 205L, "excluiuCienciaAiNld", false));
        motor.chamada("GravacaoExclusaoCienciaAndamentoProcessoEletronicoDelegate");
        motor.chamada("EnviaExclusaoCienciaSistemaExternoDelegate");
        motor.chamada("AjustaIdAndamentoExclusaoCiencia");
        Task novaCiencia = motor.tarefa(pi, "Registrar Ciência TI");
        // The reopened science task carries idAndamentoTi 205 locally.
        assertEquals(205L, motor.engine.getTaskService().getVariableLocal(novaCiencia.getId(), "idAndamentoTi"));

        // outras alterações
        motor.finaliza(pi, "Solicitar Prorrogação / Alteração AF", Map.of("idSolicitacao", 80L, "ehCancelamento", false));
        // Only alteracaoAprovada is true, which selects the generic alteration branch ending in
        // Alterar AF.
        motor.finaliza(pi, "Avaliar Solicitação AF", Map.of("idAvaliacao", 81L, "ehCancelamento", false, "negadoAprovacao", false,
                "prorrogacao", false, "exclusaoCiencia", false, "alteracaoAprovada", true));
        // The alteration id 82 is followed by the recording and by the complementary-order sends
        // to the external system and the DEC.
        motor.finaliza(pi, "Alterar AF", Map.of("idOrdemServicoAlteracao", 82L));
        motor.chamada("GravacaoAlteracaoOrdemServicoProcessoEletronicoDelegate");
        motor.chamada("EnviaOrdemServicoComplementarSistemaExternoDelegate");
        motor.chamada("EnviaOrdemServicoComplementarDecDelegate");
        motor.finaliza(pi, "Registrar Ciência Auditor Alteração AF", Map.of());

        // suspensão e anulação de ato, por mensagem
        motor.engine.getRuntimeService().createMessageCorrelation("messageSuspensaoOrdemServico").processInstanceId(pi.getId())
                .setVariable("idSuspensao", 90L).correlate();
        // The message's idSuspensao 90 reaches the suspension delegate and is also readable at
        // process level.
        assertEquals(90L, motor.chamada("GravacaoSuspensaoOrdemServicoProcessoEletronicoDelegate").variaveis().get("idSuspensao"));
        assertEquals(90L, motor.engine.getRuntimeService().getVariable(pi.getId(), "idSuspensao"));
        motor.finaliza(pi, "Registrar Ciência Auditor Suspensão AF", Map.of());
        motor.engine.getRuntimeService().createMessageCorrelation("messageSolicitarAnulacaoAto").processInstanceId(pi.getId())
                .setVariable("idAndamentoAnulacaoAto", 205L).correlate();
        // The approval form's URL carries the act id 205 taken from the correlated variable.
        assertEquals("../emissaodocumento/listaEmissaoAndamento.jsf?anulacaoAto=S&idAndamentoAnulacaoAto=205",
                motor.tarefa(pi, "Aprovar Anulação Ato").getFormKey());
        motor.finaliza(pi, "Aprovar Anulação Ato", Map.of());
        // The variable is removed after approval; afterwards exactly one "Cientificar Anulação
        // Ato" task is open.
        motor.engine.getRuntimeService().removeVariable(pi.getId(), "idAndamentoAnulacaoAto");
        assertEquals(1, motor.nomesTarefas(pi).stream().filter("Cientificar Anulação Ato"::equals).count());

        // prazos: alerta da AF; expirada com AI cientificado habilita o encerramento por decurso de prazo
        motor.executaTimers(pi);
        // Firing the pending timers runs the expiring-order and expiring-document-science alerts.
        motor.chamada("PrazoExpirandoOrdemServicoDelegate");
        motor.chamada("PrazoExpirandoCienciaDocumentoDelegate");

        // cancelamento pedido e aprovado encerra o fluxo
        motor.finaliza(pi, "Solicitar Cancelamento AF", Map.of("idSolicitacaoCancelamento", 95L, "ehCancelamento", true));
        // For a cancellation, the recording delegate reads the request id as
        // idSolicitacaoCancelamento, here 95, not idSolicitacao.
        assertEquals(95L, motor.chamada("GravacaoSolicitacaoProcessoEletronicoDelegate").variaveis().get("idSolicitacaoCancelamento"));
        // Approval with cancelamentoOrdemServicoAprovado true opens Cancelar AF, whose completion
        // records the cancellation and ends the instance.
        motor.finaliza(pi, "Avaliar Cancelamento AF", Map.of("idAvaliacaoCancelamento", 96L, "ehCancelamento", true,
                "negadoAprovacao", false, "cancelamentoOrdemServicoAprovado", true));
        motor.finaliza(pi, "Cancelar AF", Map.of("idOrdemServico", 11L));
        motor.chamada("GravacaoCancelamentoProcessoEletronicoDelegate");
        assertTrue(motor.encerrado(pi));
    }

    @Test
    void encerramentoPorDecursoDePrazo() {
        ProcessInstance pi = ateAuditoria(variaveisInicio(12L, "11"));
        // The cancellation request 97 stays pending while the deadline closure runs.
        motor.finaliza(pi, "Solicitar Cancelamento AF", Map.of("idSolicitacaoCancelamento", 97L, "ehCancelamento", true));
        // OrdemServicoService.comunicaFluxoPrazoExpirado
        motor.engine.getRuntimeService().setVariable(pi.getId(), "ordemServicoExpirada", true);
        // Both flags are set on the process, as the order service does when the deadline expires;
        // together they open the closure task.
        motor.engine.getRuntimeService().setVariable(pi.getId(), "habilitaEncerramentoDecursoPrazo", true);
        Task encerrar = motor.tarefa(pi, "Encerrar AF por Decurso de Prazo");
        assertEquals("../encerramento/listaEncerramentoDecursoPrazo.jsf", encerrar.getFormKey());
        // Completing the closure with the order id runs the recording and the external closure
        // send, which ends the instance.
        motor.finaliza(encerrar, Map.of("idOrdemServico", 12L));
        motor.chamada("GravacaoEncerramentoDecursoPrazoProcessoEletronicoDelegate");
        motor.chamada("EnviaEncerramentoOrdemServicoSistemaExternoDelegate");
        assertTrue(motor.encerrado(pi));

        // sem encerramento no prazo, o delegate encerra sozinho
        ProcessInstance automatico = ateAuditoria(variaveisInicio(13L, "11"));
        // Here only habilitaEncerramentoDecursoPrazo is set, and the closure task is left open.
        motor.engine.getRuntimeService().setVariable(automatico.getId(), "habilitaEncerramentoDecursoPrazo", true);
        // Only timers whose execution sits on the closure task's activity are run, so the
        // instance's other timers are not fired.
        motor.engine.getManagementService().createJobQuery().processInstanceId(automatico.getId()).timers().list().stream()
                .filter(j -> motor.engine.getRuntimeService().createExecutionQuery().executionId(j.getExecutionId()).activityId(
                        motor.tarefa(automatico, "Encerrar AF por Decurso de Prazo").getTaskDefinitionKey()).count() > 0)
                .forEach(j -> motor.engine.getManagementService().executeJob(j.getId()));
        // The automatic closure delegate receives order id 13 and ends the instance without the
        // task being completed.
        assertEquals(13L, motor.chamada("EncerramentoDecursoPrazoDelegate").variaveis().get("idOrdemServico"));
        assertTrue(motor.encerrado(automatico));
    }

    /** RAAF: a ciência do auditor só com o parâmetro (cienciaAuditorRaaf); a tarefa leva o id do RAAF que a lista de ciência lê. */
    @Test
    void cienciaRaafConformeParametro() {
        // With cienciaAuditorRaaf false, the RAAF emission opens no science task.
        ProcessInstance sem = ateAuditoria(mais(variaveisInicio(14L, "11"), "cienciaAuditorRaaf", false));
        motor.finaliza(sem, "Emitir RAAF", andamento(RELATORIO_ANDAMENTO_AUDITORIA_FISCAL, 500L));
        assertFalse(motor.nomesTarefas(sem).contains("Registrar Ciência RAAF"));

        // The flag is not overridden here, and the science task does appear.
        ProcessInstance pi = ateAuditoria(variaveisInicio(15L, "11"));
        motor.finaliza(pi, "Emitir RAAF", andamento(RELATORIO_ANDAMENTO_AUDITORIA_FISCAL, 501L));
        Task ciencia = motor.tarefa(pi, "Registrar Ciência RAAF");
        assertEquals("../cienciadocumento/listaCienciaAndamento.jsf?andamento=AAF", ciencia.getFormKey());
        // The RAAF id 501 is local to the science task, which the science list reads.
        assertEquals(501L, motor.engine.getTaskService().getVariableLocal(ciencia.getId(), "idAndamentoRaaf"));
        motor.finaliza(ciencia, andamento(RELATORIO_ANDAMENTO_AUDITORIA_FISCAL, 501L));
        assertEquals(501L, motor.chamada("EnviaCienciaDocumentoSistemaExternoDelegate").variaveis().get("idAndamento"));
        // The RAAF emission stays available after its science.
        assertTrue(motor.nomesTarefas(pi).contains("Emitir RAAF"));
    }

    @Test
    void todoDelegateEListenerEstaEmAlgumFluxo() throws Exception {
        // Concatenates every process file so that a single text search covers all of them.
        StringBuilder fluxos = new StringBuilder();
        for (String f : MotorFluxoTeste.FLUXOS) {
            // Reads /bpmn/<name>.bpmn from the classpath as UTF-8. If a name in FLUXOS has no
            // resource, getResourceAsStream returns null and the test fails with a
            // NullPointerException.
            fluxos.append(new String(getClass().getResourceAsStream("/bpmn/" + f + ".bpmn").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
        List<String> delegates = new java.util.ArrayList<>(MotorFluxoTeste.classesDelegates());
        // The task listener is added by name so that it is checked the same way as the delegates.
        delegates.add("AdicionaVariavelCienciaTaskListener");
        // The expected total, including the listener, is 52. Adding or removing a delegate class
        // means changing this number.
        assertEquals(52, delegates.size());
        // The match is textual, on "${bean}". A bean used in any other expression form, such as a
        // method call, would be reported as missing.
        List<String> fora = delegates.stream().filter(d -> !fluxos.toString().contains("${" + MotorFluxoTeste.bean(d) + "}")).toList();
        // The failure message lists the names not found, computed only when the assertion fails.
        assertTrue(fora.isEmpty(), () -> "fora dos fluxos: " + fora);
    }
}
