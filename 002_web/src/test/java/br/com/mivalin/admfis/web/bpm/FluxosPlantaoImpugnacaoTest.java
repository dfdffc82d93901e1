/*
 * Runs three flows from start to end, each on a fresh MotorFluxoTeste built before every case and
 * closed after it. Every case starts an instance with auditoria switched off and completes user
 * tasks by name with document variables. It then reads the variables that recorded delegate calls
 * saw, checking the action's situation after reception and after the TEAF acknowledgement. Finally
 * it checks that the instance has ended.
 */
package br.com.mivalin.admfis.web.bpm;

import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static br.com.mivalin.admfis.client.type.PapelTrabalhoType.*;
import static br.com.mivalin.admfis.web.bpm.MotorFluxoTeste.andamento;
import static br.com.mivalin.admfis.web.bpm.MotorFluxoTeste.mais;
import static br.com.mivalin.admfis.web.bpm.MotorFluxoTeste.variaveisInicio;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Impugnação e plantões: sem TIAF, a AF recepcionada fica em andamento com os seus documentos até a ciência do TEAF. */
class FluxosPlantaoImpugnacaoTest {

    /**
     * A new engine per test, each on its own in-memory database, so instances and recorded calls
     * never carry over between cases.
     */
    private MotorFluxoTeste motor;

    @BeforeEach
    void inicia() {
        motor = new MotorFluxoTeste();
    }

    @AfterEach
    void fecha() {
        // Closes the engine built in inicia, so the next case starts with no deployments or
        // instances.
        motor.fecha();
    }

    /**
     * Each row holds the flow key and the comma-separated task names expected after reception. The
     * names must be in alphabetical order, because nomesTarefas returns them sorted; for example,
     * the internal duty flow lists Emitir QDC first and has no AI / TCD or extension task.
     */
    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
            "admfis-impugnacao; Emitir AI / TCD,Emitir TDD,Emitir TEAF,Emitir TI,Emitir TRD,Solicitar Cancelamento AF,Solicitar Prorrogação / Alteração AF",
            "admfis-plantao-fiscal; Emitir AI / TCD,Emitir TDD,Emitir TEAF,Emitir TI,Emitir TRD,Solicitar Cancelamento AF,Solicitar Prorrogação / Alteração AF",
            "admfis-plantao-fiscal-interno; Emitir QDC,Emitir TDD,Emitir TEAF,Emitir TI,Emitir TRD,Solicitar Cancelamento AF"})
    void daAberturaAoEncerramento(String fluxo, String tarefasAuditoria) {
        // Business key and idOrdemServico are both 20 with one auditor "11"; mais copies the start
        // map and overrides its auditoria true with false.
        ProcessInstance pi = motor.inicia(fluxo, 20L, mais(variaveisInicio(20L, "11"), "auditoria", false));
        motor.chamada("GeracaoProcessoEletronicoDelegate");
        motor.chamada("DistribuicaoOrdemServicoDelegate");
        // Completing the reception with acaoFiscalRecepcionada true both sets it on the instance
        // and passes it to the completion.
        motor.finaliza(pi, "Recepcionar AF", Map.of("acaoFiscalRecepcionada", true));
        motor.chamada("GeracaoRecepcaoAuditorProcessoEletronicoDelegate");
        // chamada returns the last recorded call, and its variables are those the delegate read
        // before running, so ANDAMENTO was already in the execution when it was called.
        assertEquals("ANDAMENTO", motor.chamada("AlteracaoSituacaoAcaoFiscalDelegate").variaveis().get("situacaoAcaoFiscal"));
        // split keeps the row's order and spaces inside names, so the comparison needs exact,
        // sorted names.
        assertEquals(List.of(tarefasAuditoria.split(",")), motor.nomesTarefas(pi));

        // Emission and acknowledgement of the TRD carry the same andamento id, 400.
        motor.finaliza(pi, "Emitir TRD", andamento(TERMO_RECEBIMENTO_DOCUMENTO, 400L));
        motor.finaliza(pi, "Registrar Ciência TRD", andamento(TERMO_RECEBIMENTO_DOCUMENTO, 400L));
        assertEquals(400L, motor.chamada("EnviaCienciaDocumentoSistemaExternoDelegate").variaveis().get("idAndamento"));

        // Only rows whose task list includes AI / TCD go through the infraction notice; the
        // internal duty flow skips it.
        if (tarefasAuditoria.contains("AI / TCD")) {
            motor.finaliza(pi, "Emitir AI / TCD", andamento(TERMO_AUTO_INFRACAO, 410L));
            motor.finaliza(pi, "Registrar Ciência AI / TCD", andamento(TERMO_AUTO_INFRACAO, 410L));
            assertEquals(410L, motor.chamada("LancamentoAiNldTcdTributarioDelegate").variaveis().get("idAndamentoProcessamento"));
        }

        motor.finaliza(pi, "Emitir TEAF", andamento(TERMO_ENCERRAMENTO, 420L));
        // cienciaTeaf true is added on top of the TEAF andamento variables when the
        // acknowledgement is registered.
        motor.finaliza(pi, "Registrar Ciência TEAF", mais(andamento(TERMO_ENCERRAMENTO, 420L), "cienciaTeaf", true));
        // The same delegate was called earlier with ANDAMENTO; chamada picks its latest call,
        // which must now have seen ENCERRADA.
        assertEquals("ENCERRADA", motor.chamada("AlteracaoSituacaoAcaoFiscalDelegate").variaveis().get("situacaoAcaoFiscal"));
        // True only when no running instance with this id remains.
        assertTrue(motor.encerrado(pi));
    }
}
