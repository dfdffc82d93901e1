/*
 * Drives AndamentoService the way the acknowledgement page does, then rereads each document to
 * check what was stored. Every test builds its own order and documents through ordemServico and
 * documento, which take numbers from the shared SEQUENCIA counter, so no two fixtures in this
 * class share a code. registra fires the adicionaCienciaDocumento validation event before it calls
 * adicionaCiencia, so a refusal test can expect a ValidationException from either step. One
 * Camunda engine is built for the class and registered with ProcessEngines again before each test;
 * the DEC and removal tests run while it is in place.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoDocumentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoEntregaDocumento;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.tipo.ProcessoAdministrativoType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchEventValidDynamic;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.enterprise.context.control.RequestContextController;
import javax.enterprise.inject.spi.CDI;
import javax.json.Json;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.camunda.bpm.engine.impl.cfg.StandaloneInMemProcessEngineConfiguration;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Ciência dos documentos pelo AndamentoService, como a página de ciência a registra (as validações da ação
 * "adicionaCienciaDocumento" e depois adicionaCiencia): a data gravada e a regra de cada forma (pessoal, AR, edital,
 * recusada, DEC) e as recusas das validações da ciência.
 */
class CienciaAndamentoTest extends Cadastros {

    /**
     * Source of unique numbers for orders and documents in this class. It starts at 500 and is
     * incremented before use, so the first value drawn is 501 and the first order gets code
     * 501/2024.
     */
    private static final AtomicLong SEQUENCIA = new AtomicLong(500);
    /**
     * Lavratura time shared by every document here: three days back, truncated to whole minutes.
     * Derived times such as plusHours(2) or minusMinutes(1) stay on whole minutes, so
     * minusMinutes(1) is exactly one minute before the lavratura.
     */
    private static final LocalDateTime LAVRATURA = LocalDateTime.now().minusDays(3).truncatedTo(ChronoUnit.MINUTES);
    /**
     * Key of the one-task process deployed in motorBpm, which the AI removal test starts.
     */
    private static final String EXCLUSAO = "admfis-exclusao-ciencia";

    /**
     * Built once in motorBpm and shared by every test in the class.
     */
    private static ProcessEngine motor;

    /**
     * Motor em memória só com um fluxo da tarefa de exclusão da ciência: a ciência pelo DEC procura nele a tarefa do
     * documento no fluxo de auditoria (aqui nenhuma).
     */
    @BeforeAll
    static void motorBpm() {
        StandaloneInMemProcessEngineConfiguration configuracao = new StandaloneInMemProcessEngineConfiguration();
        // Named in-memory H2 database. DB_CLOSE_DELAY=-1 keeps it open after the last connection
        // closes, so the engine's tables last for the whole JVM run.
        configuracao.setJdbcUrl("jdbc:h2:mem:ciencia-camunda;DB_CLOSE_DELAY=-1");
        // With no job executor nothing runs in the background. Every step happens inside the
        // calling thread.
        configuracao.setJobExecutorActivate(false);
        motor = configuracao.buildProcessEngine();
        // Start event, one user task named "Excluir Ciência Documento", end event. Completing that
        // task ends the instance, which is why the removal test checks for zero open tasks.
        motor.getRepositoryService().createDeployment().addModelInstance("exclusao.bpmn", Bpmn.createExecutableProcess(EXCLUSAO)
                .startEvent().userTask().name("Excluir Ciência Documento").endEvent().done()).deploy();
    }

    @BeforeEach
    void motorPadrao() {
        // Registered before each test, not only once. This puts this class's engine back even if
        // another class, such as QualidadeAndamentoTest, registered its own engine in the
        // meantime.
        ProcessEngines.registerProcessEngine(motor);
    }

    @Test
    void cienciaPorCadaFormaGravaADataEQuemTomouCiencia() {
        // Yesterday keeps the in-person, AR and refused forms in the past, as recusasDaCiencia
        // shows they require. It is still after LAVRATURA, which is three days back.
        LocalDateTime ontem = LocalDateTime.now().minusDays(1).truncatedTo(ChronoUnit.MINUTES);
        // Each form is recorded on a new document of a new order, one hour apart. registra fills
        // the AR number only for AR and the edital number only for EDITAL.
        AndamentoEntity pessoal = registra(documento(PapelTrabalhoType.TERMO_INICIO), CienciaType.PRESENCIAL, ontem);
        AndamentoEntity ar = registra(documento(PapelTrabalhoType.TERMO_INTIMACAO), CienciaType.AR, ontem.plusHours(1));
        AndamentoEntity recusado = registra(documento(PapelTrabalhoType.TERMO_INTIMACAO), CienciaType.RECUSADO, ontem.plusHours(2));
        // edital: a ciência vale na data da publicação, que pode estar adiante (a página aceita até 90 dias)
        LocalDateTime publicacao = LocalDateTime.now().plusDays(15).truncatedTo(ChronoUnit.MINUTES);
        AndamentoEntity edital = registra(documento(PapelTrabalhoType.TERMO_INTIMACAO), CienciaType.EDITAL, publicacao);

        // assertCiencia rereads the document and checks isCiencia, the stored form and the date.
        // Name and CPF are checked only on the in-person case.
        assertCiencia(pessoal, CienciaType.PRESENCIAL, ontem);
        assertEquals("Maria Preposta", relido(pessoal).getNomeCiencia());
        assertEquals("52998224725", relido(pessoal).getCpfCiencia());
        assertCiencia(ar, CienciaType.AR, ontem.plusHours(1));
        assertEquals("AR123", relido(ar).getAndamentoCiencia().getNumeroAr());
        assertCiencia(recusado, CienciaType.RECUSADO, ontem.plusHours(2));
        assertCiencia(edital, CienciaType.EDITAL, publicacao);
        assertEquals("ED-7/2024", relido(edital).getAndamentoCiencia().getNumeroEdital());
    }

    @Test
    void cienciaPeloDecGravaADataDoDomicilioOuAAtual() {
        // o retorno do DEC (RecebimentoDecJob): a ciência do contribuinte na caixa postal, com a data de lá
        AndamentoEntity tiaf = documento(PapelTrabalhoType.TERMO_INICIO);
        // The DEC payload carries the date as day/month/year text with seconds. The expected value
        // below is the same instant as a LocalDateTime, so the service must store the mailbox date
        // and not the time of receipt.
        AndamentoService.getInstance().recebeInformacaoDec(retornoDec(tiaf, "20/11/2024 09:26:06"));
        assertCiencia(tiaf, CienciaType.DEC, LocalDateTime.of(2024, 11, 20, 9, 26, 6));
        // The stored name comes from nomeCienciaDec in the payload, not from a page form.
        assertEquals("EMPRESA EXEMPLO LTDA", relido(tiaf).getNomeCiencia());
        // uma segunda ciência do mesmo documento é ignorada
        AndamentoService.getInstance().recebeInformacaoDec(retornoDec(tiaf, "21/11/2024 10:00:00"));
        // Still the first date. The second payload, one day later, must not overwrite an
        // acknowledgement that already exists.
        assertCiencia(tiaf, CienciaType.DEC, LocalDateTime.of(2024, 11, 20, 9, 26, 6));

        // o contribuinte pelo link da mensagem (RegistroCienciaAiTcdServlet): ciência DEC agora
        AndamentoEntity ti = relido(documento(PapelTrabalhoType.TERMO_INTIMACAO));
        // One second of slack, because adicionaCienciaDec stamps the current time. The check below
        // only requires the stored time to be not earlier than this bound.
        LocalDateTime antes = LocalDateTime.now().minusSeconds(1);
        AndamentoService.getInstance().adicionaCienciaDec(ti);
        AndamentoCienciaEntity ciencia = relido(ti).getAndamentoCiencia();
        assertEquals(CienciaType.DEC, ciencia.getTipoCiencia());
        // On failure, the assertion message shows the stored time.
        assertTrue(!ciencia.getDataHoraCiencia().isBefore(antes), ciencia.getDataHoraCiencia().toString());
    }

    @Test
    void cienciaDoTeafComOsDemaisDocumentosCientificadosEncerraAOrdem() {
        // A productivity rule is saved before the acknowledgements, so the path that closes the
        // order runs with this rule in place.
        grava(Dados.regraProdutividade("Pontuação por atividades"));
        AndamentoEntity teaf = documento(PapelTrabalhoType.TERMO_ENCERRAMENTO);
        // The TIAF of the same order is acknowledged one hour before the TEAF. When the TEAF is
        // acknowledged, every other document of the order already has its acknowledgement.
        registra(documento(teaf.getOrdemServico(), PapelTrabalhoType.TERMO_INICIO), CienciaType.PRESENCIAL, LAVRATURA.plusHours(1));
        registra(teaf, CienciaType.PRESENCIAL, LAVRATURA.plusHours(2));
        assertCiencia(teaf, CienciaType.PRESENCIAL, LAVRATURA.plusHours(2));
        // The status is read through the reread document's order. ordemServico created the order
        // as ANDAMENTO, and the TEAF acknowledgement must leave it ENCERRADA.
        assertEquals(StatusOrdemServicoType.ENCERRADA, relido(teaf).getOrdemServico().getStatus());
    }

    @Test
    void emissaoDeTiSemObservacaoNemDocumentosERecusadaAoSalvar() {
        // Uses the real page action. startEnviroment prepares a new entity, which is filled field
        // by field, and save runs the page's validations.
        DadosEmissaoAndamentoAction pagina = new DadosEmissaoAndamentoAction();
        pagina.startEnviroment();
        AndamentoEntity ti = pagina.getEntity();
        ti.setOrdemServico(ordemServico());
        ti.setPapelTrabalho(PapelTrabalhoType.TERMO_INTIMACAO);
        ti.setDataLavratura(LAVRATURA);
        ti.setPrazoDiasEntregaDocumento(5);
        ti.setCodigoProtocolo(ti.getOrdemServico().getCodigoProtocolo());
        // Neither an observation nor any requested document is set on the TI. assertRecusa
        // compares the whole message with the bundle text of this key.
        assertRecusa("message.observacaoOuDocumentoOuDemaisDocumentoPreenchimentoObrigatorio", pagina::save);
    }

    /** O TIAF que pede um documento de upload obrigatório sem o arquivo dele é recusado, mesmo com outro documento pedido. */
    @Test
    void emissaoDeTiafSemOArquivoDoDocumentoObrigatorioERecusadaAoSalvar() {
        // An active TERMO_INICIO model and a delivery deadline parameter of 10 are saved before
        // the page starts.
        PapelTrabalhoEntity modelo = new PapelTrabalhoEntity();
        modelo.setTipo(PapelTrabalhoType.TERMO_INICIO);
        modelo.setDescricao("Termo de Início");
        modelo.setAtivo(true);
        grava(modelo);
        Dados.salva(bean(ParametroPrazoEntregaDocumento.class), 10);
        DadosEmissaoAndamentoAction pagina = new DadosEmissaoAndamentoAction();
        pagina.startEnviroment();
        AndamentoEntity tiaf = pagina.getEntity();
        tiaf.setOrdemServico(ordemServico());
        tiaf.setPapelTrabalho(PapelTrabalhoType.TERMO_INICIO);
        tiaf.setDataLavratura(LAVRATURA);
        tiaf.setPrazoDiasEntregaDocumento(5);
        tiaf.setCodigoProtocolo(tiaf.getOrdemServico().getCodigoProtocolo());
        tiaf.setOrientacao("<p>Apresentar os documentos na sede da Secretaria.</p>");
        DocumentoEntity obrigatorio = Dados.documento("LRS", "Livro de Registro de Serviços");
        // Marked as required for upload on the TIAF and saved. Its request carries no file, and
        // that is what the save must refuse.
        obrigatorio.setUploadObrigatorioTiaf(true);
        tiaf.getListaAndamentoDocumento().add(pedido(tiaf, grava(obrigatorio)));
        // A second document request sits in the list. It must not lift the requirement of the
        // first.
        tiaf.getListaAndamentoDocumento().add(pedido(tiaf, Dados.documento("CS")));
        assertRecusa("message.necessarioFazerUploadDocumentosObrigatorios", pagina::save);
    }

    @Test
    void removerCienciaDevolveODocumentoSemCiencia() {
        AndamentoEntity tiaf = registra(documento(PapelTrabalhoType.TERMO_INICIO), CienciaType.PRESENCIAL, LAVRATURA.plusHours(1));
        // The removal works on a freshly reread copy, and the check rereads again. The null
        // therefore reflects stored state, not the in-memory entity.
        AndamentoService.getInstance().removeCiencia(relido(tiaf));
        assertNull(relido(tiaf).getAndamentoCiencia());
    }

    /** Pela tarefa "Excluir Ciência Documento": a exclusão da ciência do AI conclui a tarefa com os dados da ciência excluída. */
    @Test
    void removerCienciaDoAiConcluiATarefaComOsDadosDaCienciaRemovida() {
        AndamentoEntity ai = registra(documento(PapelTrabalhoType.TERMO_AUTO_INFRACAO), CienciaType.PRESENCIAL, LAVRATURA.plusHours(1));
        // Removing an AI acknowledgement works with the BpmService task context, which needs a
        // request scope. The scope is deactivated in finally, so a failed assertion does not leave
        // it active.
        RequestContextController requisicao = bean(RequestContextController.class);
        requisicao.activate();
        try {
            // The tenant is set inside the request scope and also passed to the process as
            // idMultiTenant, both from the same TENANT constant.
            MultiTenant.getInstance().set(TENANT);
            String instancia = motor.getRuntimeService().startProcessInstanceByKey(EXCLUSAO, Map.of("idMultiTenant", TENANT.toString()))
                    .getId();
            // Puts the only user task of the new instance into the BpmService context, as opening
            // it from the task list would. removeCiencia is expected to complete it.
            BpmService.getInstance().setTaskContext(motor.getTaskService().createTaskQuery().processInstanceId(instancia).singleResult()
                    .getId());

            AndamentoService.getInstance().removeCiencia(relido(ai));

            // Zero open tasks means the user task was completed, which ends this single-task
            // instance.
            assertEquals(0, motor.getTaskService().createTaskQuery().processInstanceId(instancia).count());
            // Variables are read from history, because the instance no longer runs once its task
            // is completed.
            assertEquals(Boolean.TRUE, variavel(instancia, "excluiuCienciaAi"));
            assertEquals("52998224725", variavel(instancia, "cpfCiencia"));
        } finally {
            requisicao.deactivate();
        }
    }

    /**
     * Three kinds of refusal. First, a date before LAVRATURA for any form, shown with EDITAL, the
     * one form that otherwise accepts future dates. Second, a future date for every other form.
     * Third, acknowledging a TEAF while another document of the same order is still SALVO.
     */
    @Test
    void recusasDaCiencia() {
        // antes da lavratura, em qualquer forma
        assertRecusa("message.dataHoraCienciaMaiorDataLavratura",
                () -> registra(documento(PapelTrabalhoType.TERMO_INICIO), CienciaType.EDITAL, LAVRATURA.minusMinutes(1)));
        // data adiante: só o edital aceita
        for (CienciaType forma : new CienciaType[] { CienciaType.PRESENCIAL, CienciaType.AR, CienciaType.RECUSADO }) {
            // One day ahead is refused for each non-edital form, each on its own new document.
            assertRecusa("message.paraEsseTipoCienciaDataDeveSerMenorIgualDataHoraAtual",
                    () -> registra(documento(PapelTrabalhoType.TERMO_INTIMACAO), forma, LocalDateTime.now().plusDays(1)));
        }
        // TEAF com outro documento da ordem salvo e não finalizado
        AndamentoEntity teaf = documento(PapelTrabalhoType.TERMO_ENCERRAMENTO);
        // documento creates it as FINALIZADO. It is then set to SALVO and saved again, so the
        // order has an unfinished document when its TEAF is acknowledged.
        AndamentoEntity pendente = documento(teaf.getOrdemServico(), PapelTrabalhoType.TERMO_INTIMACAO);
        pendente.setStatusEmissaoDocumento(StatusEmissaoDocumentoType.SALVO);
        grava(pendente);
        ValidationException recusa = assertThrows(ValidationException.class,
                () -> registra(teaf, CienciaType.PRESENCIAL, LAVRATURA.plusHours(1)));
        // No fixed bundle key is expected here. The message only has to name the pending document
        // by its code.
        assertTrue(recusa.getMessage().contains(pendente.getCodigo()), recusa.getMessage());
    }

    /**
     * O que a página faz: preenche a ciência do documento carregado numa requisição anterior (desligado do
     * contexto de persistência), dispara as validações da ação e chama o serviço.
     */
    private static AndamentoEntity registra(AndamentoEntity documento, CienciaType forma, LocalDateTime dataHora) {
        // loadCrud runs between two descarrega calls. The document it returns is therefore a fresh
        // read and is already outside the persistence context when the acknowledgement is
        // attached.
        descarrega();
        AndamentoEntity andamento = AndamentoRepository.getInstance().loadCrud(documento.getId());
        descarrega();
        AndamentoCienciaEntity ciencia = new AndamentoCienciaEntity();
        ciencia.setAndamento(andamento);
        ciencia.setTipoCiencia(forma);
        ciencia.setDataHoraCiencia(dataHora);
        ciencia.setNome("Maria Preposta");
        ciencia.setCpf("52998224725");
        // The AR and edital numbers are set only for their own forms and left null for every other
        // form.
        ciencia.setNumeroAr(forma == CienciaType.AR ? "AR123" : null);
        ciencia.setNumeroEdital(forma == CienciaType.EDITAL ? "ED-7/2024" : null);
        andamento.setAndamentoCiencia(ciencia);
        // Fires the dynamic validation event qualified with the action name
        // adicionaCienciaDocumento, so the observers for that action check the acknowledgement. A
        // refusal here throws ValidationException before adicionaCiencia runs.
        CDI.current().getBeanManager().getEvent().select(new JArchEventValidDynamic.Literal("adicionaCienciaDocumento")).fire(andamento);
        AndamentoService.getInstance().adicionaCiencia(andamento);
        // Returns the detached instance. Callers reread it through relido before asserting.
        return andamento;
    }

    /**
     * The form is read from the acknowledgement entity, but the date is read from the document
     * itself through getDataHoraCiencia. Both must be filled for the check to pass.
     */
    private static void assertCiencia(AndamentoEntity documento, CienciaType forma, LocalDateTime dataHora) {
        AndamentoEntity relido = relido(documento);
        assertTrue(relido.isCiencia());
        assertEquals(forma, relido.getAndamentoCiencia().getTipoCiencia());
        assertEquals(dataHora, relido.getDataHoraCiencia());
    }

    private static void assertRecusa(String chave, Runnable acao) {
        // The whole exception message must equal the bundle text of the key. Any other validation
        // failure makes the test fail.
        ValidationException recusa = assertThrows(ValidationException.class, acao::run);
        assertEquals(BundleUtils.messageBundle(chave), recusa.getMessage());
    }

    /**
     * Reads from history, so the value is found even after the instance has ended. singleResult
     * expects the variable to appear exactly once in that instance.
     */
    private static Object variavel(String instancia, String nome) {
        return motor.getHistoryService().createHistoricVariableInstanceQuery().processInstanceId(instancia).variableName(nome)
                .singleResult().getValue();
    }

    /**
     * A fresh copy through the base class's rele, so assertions see the stored state.
     */
    private static AndamentoEntity relido(AndamentoEntity andamento) {
        return rele(AndamentoRepository.getInstance(), andamento);
    }

    /**
     * Payload in the shape recebeInformacaoDec reads. The document is identified by its id as
     * text, and the acknowledgement date is given as text too.
     */
    private static javax.json.JsonObject retornoDec(AndamentoEntity andamento, String dataCiencia) {
        return Json.createObjectBuilder()
                .add("dataCienciaDec", dataCiencia)
                .add("tipoCienciaDec", "A")
                .add("cpfCnpjCienciaDec", "11222333000181")
                .add("nomeCienciaDec", "EMPRESA EXEMPLO LTDA")
                .add("id", andamento.getId().toString())
                .add("tipoEnvio", "ADMFIS_ANDAMENTO")
                .build();
    }

    /**
     * Links a requested document to the document being issued. The caller adds the result to
     * getListaAndamentoDocumento.
     */
    private static AndamentoDocumentoEntity pedido(AndamentoEntity andamento, DocumentoEntity documento) {
        AndamentoDocumentoEntity pedido = new AndamentoDocumentoEntity();
        pedido.setAndamento(andamento);
        pedido.setDocumento(documento);
        return pedido;
    }

    /**
     * Each call builds a new order, so documents made this way never share an order.
     */
    private static AndamentoEntity documento(PapelTrabalhoType tipo) {
        return documento(ordemServico(), tipo);
    }

    /** Documento finalizado da ordem, lavrado há três dias. */
    private static AndamentoEntity documento(OrdemServicoEntity ordem, PapelTrabalhoType tipo) {
        AndamentoEntity andamento = new AndamentoEntity();
        andamento.setOrdemServico(ordem);
        andamento.setPapelTrabalho(tipo);
        // A code such as 502/2024, taken from the same counter as the orders.
        andamento.setCodigo(SEQUENCIA.incrementAndGet() + "/2024");
        andamento.setCodigoProtocolo(ordem.getCodigoProtocolo());
        andamento.setDataLavratura(LAVRATURA);
        andamento.setPrazoDiasEntregaDocumento(5);
        // Saved as FINALIZADO. Only the refusal test that resets one to SALVO has an unfinished
        // document.
        andamento.setStatusEmissaoDocumento(StatusEmissaoDocumentoType.FINALIZADO);
        return grava(andamento);
    }

    /** Ordem de serviço em andamento, com o seu processo eletrônico (onde a ciência anexa o arquivo). */
    private static OrdemServicoEntity ordemServico() {
        // One drawn number names everything for this order: subject id, auditor and manager
        // logins, order code, protocol P-n/2024, and tax and objective codes.
        long numero = SEQUENCIA.incrementAndGet();
        SujeitoPassivoEntity sujeito = new SujeitoPassivoEntity();
        // The subject id is set from the counter, not generated.
        sujeito.setId(numero);
        sujeito.setCpfCnpj("11222333000181");
        sujeito.setInscricaoMunicipal("1001");
        sujeito.setNomeRazaoSocial("Comércio Modelo Ltda");
        sujeito.setNomeRazaoSocialResumido("Comércio Modelo");
        sujeito.setTipoCadastro(CadastroType.INSCRITO);
        AuditorEntity auditor = Dados.auditor("fiscal" + numero);
        OrdemServicoEntity ordem = new OrdemServicoEntity();
        ordem.setCodigo(numero + "/2024");
        ordem.setCodigoProtocolo("P-" + numero + "/2024");
        ordem.setTipoAcaoFiscal(AcaoFiscalType.AUDITORIA_FISCAL);
        ordem.setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        ordem.setPrazo(120L);
        ordem.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        ordem.setTipoDistribuicao(DistribuicaoType.MANUAL);
        // Issued ten days before LAVRATURA, with the auditor designated one day after that. Both
        // dates fall before any document's lavratura.
        ordem.setDataHoraEmissao(LAVRATURA.minusDays(10));
        ordem.setSujeitoPassivo(grava(sujeito));
        ordem.setStatus(StatusOrdemServicoType.ANDAMENTO);
        ordem.setQuantidadeAuditor(1);
        ordem.setNivelPontuacaoProdutividade(PesoType.UM);
        ordem.setTipoProtocolo(ProcessoAdministrativoType.DIGITAL);
        ordem.setUsuarioAbertura(Dados.usuario("gestor" + numero));
        OrdemServicoAuditorEntity designado = new OrdemServicoAuditorEntity();
        designado.setOrdemServico(ordem);
        designado.setAuditor(auditor);
        designado.setDataCiencia(LAVRATURA.minusDays(9));
        // A mutable HashSet copy, because Set.of returns an immutable set that no later code could
        // add to or remove from.
        ordem.setListaAuditor(new HashSet<>(Set.of(designado)));
        OrdemServicoTributoEntity tributo = new OrdemServicoTributoEntity();
        tributo.setOrdemServico(ordem);
        tributo.setTributo(Dados.tributoFiscal("T" + numero));
        // Tax period from January to December 2023, with the same dates as the effective period.
        tributo.setInicio(LocalDate.of(2023, 1, 1));
        tributo.setFim(LocalDate.of(2023, 12, 1));
        tributo.setInicioEfetivo(LocalDate.of(2023, 1, 1));
        tributo.setFimEfetivo(LocalDate.of(2023, 12, 1));
        ordem.setListaOrdemServicoTributo(new HashSet<>(Set.of(tributo)));
        OrdemServicoObjetivoFiscalizacaoEntity objetivo = new OrdemServicoObjetivoFiscalizacaoEntity();
        objetivo.setOrdemServico(ordem);
        objetivo.setObjetivoFiscalizacao(grava(Dados.objetivoFiscalizacao("O" + numero)));
        ordem.getListaOrdemServicoObjetivoFiscalizacao().add(objetivo);
        grava(ordem);
        // Saved after the order it points to, reusing the order code as its own.
        ProcessoEletronicoEntity processo = new ProcessoEletronicoEntity();
        processo.setCodigo(ordem.getCodigo());
        processo.setOrdemServico(ordem);
        grava(processo);
        return ordem;
    }
}
