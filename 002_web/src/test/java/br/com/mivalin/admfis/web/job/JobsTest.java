/*
 * Checks the per-tenant processing of each job against prepared data: domain rows written through
 * the Cadastros harness, and instances in one static in-memory Camunda engine. The engine is built
 * once and deploys a one-task process whose task name comes from the tarefa variable, so any step
 * can be imitated. It is registered as the default engine before every test. Each test stores
 * entities and, where the job reads the flow, instances. It runs the job's processamentoJob for
 * TENANT, then reads rows back or checks whether instances are still running. The mailbox root
 * points to a temporary folder shared by the class.
 */
package br.com.mivalin.admfis.web.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.crud.communication.CommunicationEntity;
import br.com.jarch.core.crud.communication.MessageBuilder;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroRegularizacaoAdmfis;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemRepository;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.mivalin.corporativo.tipo.ProcessoAdministrativoType;
import br.com.mivalin.admfis.client.type.StatusAnaliseRetornoType;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.core.comunicador.Mensagem;
import br.com.mivalin.core.comunicador.Sistema;
import br.com.mivalin.core.type.SistemaDsfType;
import br.com.mivalin.corporativo.domicilioeletronico.DomicilioEletronicoCorporativoEntity;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.json.Json;
import javax.persistence.EntityManager;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.camunda.bpm.engine.impl.cfg.StandaloneInMemProcessEngineConfiguration;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * O processamento de cada job (o que o timer roda para cada tenant) sobre dados preparados: o domínio no H2 em memória do
 * harness de cadastros, o motor BPM um Camunda em memória com o fluxo de auditoria reduzido a uma tarefa de nome variável.
 */
class JobsTest extends Cadastros {

    /**
     * The key under which the one-task model is deployed and by which instancia starts instances.
     */
    private static final String FLUXO = "admfis-auditoria";
    /**
     * Static and incremented before use, so the first order gets 101 and every order in the class
     * gets a distinct code.
     */
    private static final AtomicLong SEQUENCIA = new AtomicLong(100);

    /**
     * Static, so one folder is created before motorBpm and shared by all tests of the class.
     */
    @TempDir
    static Path caixasPostais;

    /**
     * Shared by all tests; instances are never removed, so each test checks only the ids it
     * started.
     */
    private static ProcessEngine motor;

    @BeforeAll
    static void motorBpm() {
        // Set before any test touches Mensagem and cleared after all of them, so other classes use
        // their own mailbox root.
        System.setProperty(Mensagem.PROPRIEDADE_RAIZ, caixasPostais.toString());
        StandaloneInMemProcessEngineConfiguration configuracao = new StandaloneInMemProcessEngineConfiguration();
        // DB_CLOSE_DELAY=-1 keeps the named database for the life of the JVM.
        configuracao.setJdbcUrl("jdbc:h2:mem:jobs-camunda;DB_CLOSE_DELAY=-1");
        configuracao.setJobExecutorActivate(false);
        motor = configuracao.buildProcessEngine();
        // Start, one user task, end: the name expression is evaluated when the task is created, so
        // each instance shows the tarefa it was started with.
        motor.getRepositoryService().createDeployment()
                .addModelInstance("auditoria.bpmn", Bpmn.createExecutableProcess(FLUXO)
                        .startEvent().userTask().name("${tarefa}").endEvent().done())
                .deploy();
    }

    @AfterAll
    static void caixasPostaisPadrao() {
        System.clearProperty(Mensagem.PROPRIEDADE_RAIZ);
    }

    /** O motor destes testes é o "default" que o harness entrega a quem injeta o ProcessEngine (outros testes montam o seu). */
    @BeforeEach
    void motorPadrao() {
        // Registered again before each test, since other test classes may have registered their
        // own engine in between.
        ProcessEngines.registerProcessEngine(motor);
    }

    @Test
    void mensagemInternoExpiradoArquivaAsMensagensAntigas() {
        // One message 31 days old and one 2 days old; only the older is expected to be archived.
        CommunicationEntity antiga = mensagem(LocalDateTime.now().minusDays(31));
        CommunicationEntity recente = mensagem(LocalDateTime.now().minusDays(2));

        new MensagemInternoExpiradoJob().processamentoJob(TENANT);

        descarrega();
        assertTrue(entityManager().find(CommunicationEntity.class, antiga.getId()).getFiled());
        assertFalse(entityManager().find(CommunicationEntity.class, recente.getId()).getFiled());
    }

    @Test
    void recebimentoDecRegistraORecebimentoDaCaixaPostal() {
        AndamentoEntity tiaf = andamento(ordemServico(StatusOrdemServicoType.ANDAMENTO), PapelTrabalhoType.TERMO_INICIO);
        // The deposited JSON confirms reception on 05/02/2024 10:30:00 and carries the TIAF id as
        // text, which the job uses to find the andamento.
        Mensagem.deposita(SistemaDsfType.DSF_ADMFIS.name(), new Sistema(Json.createObjectBuilder()
                .add("confirmacaoRecebimento", "S")
                .add("dataHoraRecebimento", "05/02/2024 10:30:00")
                .add("informacaoAdicionalOrigem", Json.createObjectBuilder().add("id", tiaf.getId().toString()))
                .build()));

        new RecebimentoDecJob().processamentoJob(TENANT);

        assertEquals(LocalDateTime.of(2024, 2, 5, 10, 30), rele(AndamentoRepository.getInstance(), tiaf).getDataHoraRecebidoDec());
        // The job also consumes the message, leaving the ADMFIS mailbox empty.
        assertTrue(Mensagem.criaInstancia().recebe(SistemaDsfType.DSF_ADMFIS.name()).isEmpty());
    }

    @Test
    void sincronizacaoAndamentoDecTrazORecebimentoDoDomicilio() {
        AndamentoEntity tiaf = andamento(ordemServico(StatusOrdemServicoType.ANDAMENTO), PapelTrabalhoType.TERMO_INICIO);
        // Sent to the DEC on 1 March, with a domicile entry received on 2 March; the job is
        // expected to copy that second time.
        tiaf.setEnviadoDec(true);
        tiaf.setDataHoraEnviadoDec(LocalDateTime.of(2024, 3, 1, 8, 0));
        domicilio(tiaf.getOrdemServico(), tiaf.getCodigo(), tiaf.getId(), LocalDateTime.of(2024, 3, 2, 9, 0));

        new SincronizacaoAndamentoDecJob().processamentoJob(TENANT);

        assertEquals(LocalDateTime.of(2024, 3, 2, 9, 0), rele(AndamentoRepository.getInstance(), tiaf).getDataHoraRecebidoDec());
    }

    @Test
    void sincronizacaoOrdemServicoComplementarTrazORecebimentoDoDomicilio() {
        OrdemServicoEntity ordemServico = ordemServico(StatusOrdemServicoType.ANDAMENTO);
        ProcessoEletronicoEntity processo = new ProcessoEletronicoEntity();
        processo.setCodigo(ordemServico.getCodigo());
        processo.setOrdemServico(ordemServico);
        grava(processo);
        ProcessoEletronicoItemEntity item = new ProcessoEletronicoItemEntity();
        item.setProcessoEletronico(processo);
        item.setDataHora(LocalDateTime.of(2024, 4, 1, 8, 0));
        item.setTipo(ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO);
        item.setCodigoDocumento("OSC-1/2024");
        item.setEnviadoDec(true);
        item.setDataHoraEnviadoDec(LocalDateTime.of(2024, 4, 1, 8, 0));
        grava(item);
        // The domicile entry uses the item's document code and id, so the job can match it to this
        // item.
        domicilio(ordemServico, "OSC-1/2024", item.getId(), LocalDateTime.of(2024, 4, 2, 9, 0));

        new SincronizacaoOrdemServicoComplementarJob().processamentoJob(TENANT);

        assertEquals(LocalDateTime.of(2024, 4, 2, 9, 0), rele(ProcessoEletronicoItemRepository.getInstance(), item).getDataHoraRecebidoDec());
    }

    @Test
    void ordemServicoPrazoExpiradoAvisaOFluxo() {
        OrdemServicoEntity vencida = ordemServico(StatusOrdemServicoType.ANDAMENTO);
        // The instance is linked by idOrdemServico to an order emitted a year ago with a 120-day
        // term, and starts with the expiry flag false.
        String instancia = instancia("Executar Auditoria", Map.of("idOrdemServico", vencida.getId(), "ordemServicoExpirada", false));

        new OrdemServicoPrazoExpiradoJob().processamentoJob(TENANT);

        assertEquals(true, motor.getRuntimeService().getVariable(instancia, "ordemServicoExpirada"));
        // Besides the expiry flag, the job is expected to enable cancellation on the same
        // instance.
        assertEquals(true, motor.getRuntimeService().getVariable(instancia, "habilitaCancelamento"));
    }

    @Test
    void finalizaInstanciaOrdemServicoEncerraOFluxoComOAutoAnulado() {
        AndamentoEntity auto = andamento(ordemServico(StatusOrdemServicoType.ANDAMENTO), PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        // The flag is set after grava, so descarrega runs before the job reads the act.
        auto.setAprovacaoAnulacaoAto(true);
        descarrega();
        // Both instances share the order code and have cienciaTeaf true; only the first carries
        // the annulled auto's id, and only it is expected to end.
        String anulado = instancia("Registrar Ciência AI / TCD", Map.of("idAndamentoAi", auto.getId(),
                "codigoOrdemServico", auto.getOrdemServico().getCodigo(), "cienciaTeaf", true));
        String emCurso = instancia("Executar Auditoria", Map.of("codigoOrdemServico", auto.getOrdemServico().getCodigo(), "cienciaTeaf", true));

        new FinalizaInstanciaOrdemServicoJob().processamentoJob(TENANT);

        assertFalse(ativa(anulado));
        assertTrue(ativa(emCurso));
    }

    @Test
    void apagaInstanciasBpmSemOrdemServico() {
        OrdemServicoEntity existente = ordemServico(StatusOrdemServicoType.ANDAMENTO);
        // The id 987654 and the code match no stored order, so only this instance should be
        // deleted.
        String semOrdemServico = instancia("Executar Auditoria", Map.of("idOrdemServico", 987654L,
                "codigoOrdemServico", "999-999999/2099", "idMultiTenant", TENANT.toString()));
        String comOrdemServico = instancia("Executar Auditoria", Map.of("idOrdemServico", existente.getId(),
                "codigoOrdemServico", existente.getCodigo(), "idMultiTenant", TENANT.toString()));

        new ApagaInstanciasBpmSemOrdemServicoJob().processamentoJob(TENANT);

        assertFalse(ativa(semOrdemServico));
        assertTrue(ativa(comOrdemServico));
    }

    @Test
    void regularizacaoAdmfisAplicaTodasAsVersoes() {
        new RegularizacaoAdmfisJob().processamentoJob(TENANT);

        // After the job the regularization parameter must read 37.
        assertEquals(37, ParametroRegularizacaoAdmfis.getInstance().getValue());
    }

    private static String instancia(String tarefa, Map<String, Object> variaveis) {
        // Copied because callers pass immutable Map.of maps, which cannot take the extra tarefa
        // entry.
        Map<String, Object> todas = new java.util.HashMap<>(variaveis);
        todas.put("tarefa", tarefa);
        // Started without a business key; the instance id is returned for later lookups.
        return motor.getRuntimeService().startProcessInstanceByKey(FLUXO, todas).getId();
    }

    private static boolean ativa(String instancia) {
        return motor.getRuntimeService().createProcessInstanceQuery().processInstanceId(instancia).count() > 0;
    }

    private static CommunicationEntity mensagem(LocalDateTime inclusao) {
        CommunicationEntity mensagem = grava(new CommunicationEntity(MessageBuilder.newInstance().to(1L).title("Aviso").body("Aviso").build()));
        // After persisting, a bulk update overwrites the stored inclusion time with the given past
        // date. The returned object keeps the time it was built with.
        entityManager().createQuery("UPDATE communication SET inclusion = :inclusao WHERE id = :id")
                .setParameter("inclusao", inclusao).setParameter("id", mensagem.getId()).executeUpdate();
        return mensagem;
    }

    private static EntityManager entityManager() {
        // The shared entity manager is taken from AndamentoRepository and is also used for
        // unrelated entities such as messages.
        return AndamentoRepository.getInstance().getEntityManager();
    }

    /** Ordem de serviço de auditoria emitida há um ano, com prazo de 120 dias (vencido). */
    private static OrdemServicoEntity ordemServico(StatusOrdemServicoType status) {
        // Number 101 gives code "000-000101/2024" and protocol "000101/2024".
        long numero = SEQUENCIA.incrementAndGet();
        OrdemServicoEntity ordemServico = new OrdemServicoEntity();
        ordemServico.setCodigo(String.format("000-%06d/2024", numero));
        ordemServico.setCodigoProtocolo(String.format("%06d/2024", numero));
        ordemServico.setSujeitoPassivo(Dados.sujeitoPassivo(numero, "IM" + numero));
        ordemServico.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        ordemServico.setNivelPontuacaoProdutividade(PesoType.UM);
        // A 120-day term counted from an emission one year ago has already passed.
        ordemServico.setPrazo(120L);
        ordemServico.setQuantidadeAuditor(1);
        ordemServico.setStatus(status);
        ordemServico.setStatusAnaliseRetorno(StatusAnaliseRetornoType.APROVAR);
        ordemServico.setTipoAcaoFiscal(AcaoFiscalType.AUDITORIA_FISCAL);
        ordemServico.setTipoDistribuicao(DistribuicaoType.MANUAL);
        ordemServico.setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        ordemServico.setTipoProtocolo(ProcessoAdministrativoType.DIGITAL);
        ordemServico.setDataHoraEmissao(LocalDateTime.now().minusYears(1));
        return grava(ordemServico);
    }

    private static AndamentoEntity andamento(OrdemServicoEntity ordemServico, PapelTrabalhoType papelTrabalho) {
        AndamentoEntity andamento = new AndamentoEntity();
        andamento.setOrdemServico(ordemServico);
        andamento.setPapelTrabalho(papelTrabalho);
        // The code is the sigla, a dash and the order id.
        andamento.setCodigo(papelTrabalho.getSigla() + "-" + ordemServico.getId());
        andamento.setCodigoProtocolo(ordemServico.getCodigoProtocolo());
        andamento.setDataLavratura(LocalDateTime.now().minusMonths(6));
        andamento.setPrazoDiasEntregaDocumento(10);
        andamento.setEscolheuTcd(false);
        return grava(andamento);
    }

    /** A mensagem do documento no DEC (assunto com a ordem de serviço e o documento), recebida na data dada. */
    private static void domicilio(OrdemServicoEntity ordemServico, String documento, Long idOrigem, LocalDateTime recebimento) {
        DomicilioEletronicoCorporativoEntity domicilio = new DomicilioEletronicoCorporativoEntity();
        domicilio.setCpfCnpj(ordemServico.getSujeitoPassivo().getCpfCnpj());
        domicilio.setInscricaoMunicipal(ordemServico.getSujeitoPassivo().getInscricaoMunicipal());
        domicilio.setAssunto(documento + " da AF " + ordemServico.getCodigo());
        domicilio.setJsonObjetoOrigem("{\"id\":\"" + idOrigem + "\"}");
        domicilio.setDataHoraEnvio(recebimento.minusDays(1));
        domicilio.setDataHoraRecebimento(recebimento);
        grava(domicilio);
    }
}
