/*
 * Exercises each step of the service-order lifecycle by calling the same services the screens
 * call, against one in-memory Camunda engine built once for the whole class. Each test builds its
 * orders through the helpers at the bottom and, when a step needs a workflow task, starts an
 * instance of a one-task process whose task name comes from a variable. That task is then set as
 * the BpmService task context. The test runs the step and checks the order's stored state, whether
 * the task is gone and any history variables. The engine and the SEQUENCIA counter are shared by
 * all tests, while the request context is activated and deactivated around each test.
 */
package br.com.mivalin.admfis.web.ordemservico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataControllers;
import br.com.jarch.core.annotation.JArchEventSearchBefore;
import br.com.jarch.core.crud.communication.CommunicationSearch;
import br.com.jarch.core.crud.communication.CommunicationService;
import br.com.jarch.core.crud.communication.Message;
import br.com.jarch.core.crud.communication.Messages;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.IUser;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BundleUtils;
import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoService;
import br.com.mivalin.admfis.client.comunicacaointerno.ComunicacaoMensagemType;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoSearch;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroDistribuicaoOrdemServicoAposAbertura;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.parametro.ParametroQuantidadeDiasLiberarFiscalizacaoMesmoContribuinte;
import br.com.mivalin.admfis.client.parametro.ParametroRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoAuditorEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoService;
import br.com.mivalin.admfis.client.projeto.ProjetoSujeitoPassivoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoTributoEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeRepository;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoType;
import br.com.mivalin.admfis.client.suspensao.SuspensaoService;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.tributofiscal.TributoUsoType;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusAnaliseRetornoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.admfis.client.task.AuditoriaTaskBean;
import br.com.mivalin.admfis.web.suspensao.SuspensaoListController;
import br.com.mivalin.admfis.web.task.AuditoriaListaTaskAction;
import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Year;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.el.ELProcessor;
import javax.enterprise.context.control.RequestContextController;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.Unmanaged;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.camunda.bpm.engine.impl.cfg.StandaloneInMemProcessEngineConfiguration;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.camunda.bpm.model.bpmn.builder.ProcessBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * O trabalho de cada tela do ciclo da ordem de serviço, pelos serviços que ela chama, no harness de cadastros (Weld SE,
 * Hibernate sobre H2) com um Camunda em memória: o fluxo de auditoria reduzido a uma tarefa de nome variável (a da tela,
 * posta no contexto de tarefa do BpmService como a lista de tarefas faz) e à tarefa aberta pela mensagem de suspensão, e o
 * do plantão fiscal à primeira tarefa.
 * Em cada etapa, a regra que ela cumpre e um caso recusado.
 */
class CicloOrdemServicoTest extends Cadastros {

    /**
     * Process key used both to deploy the generic audit flow and, in tarefa, to start one instance
     * per step under test.
     */
    private static final String FLUXO = "admfis-auditoria";
    /**
     * Key of the second deployed process, queried only by the plantão project test to find the
     * instance the service started.
     */
    private static final String PLANTAO = "admfis-plantao-fiscal";
    /**
     * Shared counter that gives every fixture a fresh numeric suffix for logins, tax codes,
     * objective codes and taxpayer numbers, so rows left by earlier tests in the same database do
     * not clash; incrementAndGet returns 701 on its first call.
     */
    private static final AtomicLong SEQUENCIA = new AtomicLong(700);

    /**
     * Built once in motorBpm and reused by every test and helper, so process instances from
     * earlier tests remain in its database; queries therefore always filter by instance id or
     * business key.
     */
    private static ProcessEngine motor;

    /**
     * Per-test handle on the CDI request scope, activated in contexto and deactivated in
     * encerraContexto; anything kept in request scope lives only for one test.
     */
    private RequestContextController requisicao;

    /**
     * Runs once before all tests: it builds the engine on its own H2 database and deploys both
     * process models in a single deployment.
     */
    @BeforeAll
    static void motorBpm() {
        StandaloneInMemProcessEngineConfiguration configuracao = new StandaloneInMemProcessEngineConfiguration();
        // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive for the life of the JVM even
        // when no connection is open, so the engine's tables survive between its calls.
        configuracao.setJdbcUrl("jdbc:h2:mem:ciclo-os-camunda;DB_CLOSE_DELAY=-1");
        // With the job executor off, no background thread picks up jobs, so everything the tests
        // check happens synchronously on the calling thread.
        configuracao.setJobExecutorActivate(false);
        motor = configuracao.buildProcessEngine();
        ProcessBuilder fluxo = Bpmn.createExecutableProcess(FLUXO);
        // The task name is the expression ${tarefa}, resolved from the process variable tarefa
        // when the task is created, so this one definition can stand in for any screen's task;
        // completing it leads straight to the end event.
        fluxo.startEvent().userTask("tarefa").name("${tarefa}").endEvent();
        // Non-interrupting message event subprocess: when the message messageSuspensaoOrdemServico
        // is correlated, a second task is created beside tarefa without cancelling it, which the
        // suspension test counts.
        fluxo.eventSubProcess().startEvent().interrupting(false).message("messageSuspensaoOrdemServico")
                .userTask("cienciaSuspensao").name("Registrar Ciência Auditor Suspensão AF").endEvent();
        // The plantão process is just start, a user task literally named "Recepcionar AF" and end,
        // so the plantão test can identify the service-started instance by that name.
        motor.getRepositoryService().createDeployment().addModelInstance("ciclo.bpmn", fluxo.done()).addModelInstance("plantao.bpmn",
                Bpmn.createExecutableProcess(PLANTAO).startEvent().userTask().name("Recepcionar AF").endEvent().done()).deploy();
    }

    /**
     * Este motor é o "default" do harness, a quem o BpmService leva as chamadas.
     * Com a requisição ativa (onde o BpmService guarda a tarefa do contexto) o tenant e o usuário vão para ela.
     */
    @BeforeEach
    void contexto() {
        // Registration happens before every test, replacing any engine already registered under
        // the same name, so lookups of the default engine always land on this one.
        ProcessEngines.registerProcessEngine(motor);
        // The current user is read before the request scope is activated and written back
        // afterwards, so the user seen before activation is the one available inside the new
        // request.
        IUser usuario = UserInformation.getInstance().get();
        requisicao = bean(RequestContextController.class);
        requisicao.activate();
        MultiTenant.getInstance().set(TENANT);
        UserInformation.getInstance().set(usuario);
        // The parameters and a productivity rule are seeded only when none exist, so all tests in
        // the run share one set instead of inserting duplicates on each setup.
        if (!ParametroRepository.getInstance().exists()) {
            ParametroRepository.getInstance().incluiParametroInicial();
        }
        if (!RegraProdutividadeRepository.getInstance().exists()) {
            grava(Dados.regraProdutividade("Pontuação por atividades"));
        }
    }

    @AfterEach
    void encerraContexto() {
        // Ending the request scope also discards the task context BpmService kept there, so a task
        // set by one test never leaks into the next.
        requisicao.deactivate();
    }

    /**
     * Checks code generation on insert and the rule that an order needs at least one fiscal
     * objective.
     */
    @Test
    void aberturaNumeraPelaMascaraEPrefixoERecusaSemObjetivo() {
        OrdemServicoEntity primeira = OrdemServicoService.getInstance().insert(novaOrdemServico(true));
        OrdemServicoEntity segunda = OrdemServicoService.getInstance().insert(novaOrdemServico(true));
        int ano = Year.now().getValue();
        // The expected code is "000-", six digits, "/" and the current year; the actual code is
        // passed as the failure message to show what was generated.
        assertTrue(primeira.getCodigo().matches("000-\\d{6}/" + ano), primeira.getCodigo());
        // Two inserts in a row must receive consecutive intermediate numbers, e.g. 41 then 42.
        assertEquals(primeira.getNumeroIntermediario() + 1, segunda.getNumeroIntermediario());
        // Right after opening, the protocol code is expected to equal the order code.
        assertEquals(primeira.getCodigo(), primeira.getCodigoProtocolo());
        assertEquals(StatusOrdemServicoType.ABERTA, rele(OrdemServicoRepository.getInstance(), primeira).getStatus());

        // Without an objective the insert must fail with a ValidationException whose message
        // mentions "Objetivo".
        ValidationException erro = assertThrows(ValidationException.class, () -> OrdemServicoService.getInstance().insert(novaOrdemServico(false)));
        assertTrue(erro.getMessage().contains("Objetivo"), erro.getMessage());
    }

    /** As listas põem no filtro do código a máscara do parâmetro; o código é gravado com ela, e o número inteiro acha a ordem. */
    @Test
    void filtroDoCodigoAchaAOrdemPeloNumero() {
        OrdemServicoEntity ordemServico = ordemServico(StatusOrdemServicoType.ABERTA);
        // A second order exists so the search must actually discriminate; the expectation is a
        // list holding only the first order.
        ordemServico(StatusOrdemServicoType.ABERTA);
        OrdemServicoSearch search = bean(OrdemServicoSearch.class);
        // The code field gets the mask taken from the parameter and the full stored code as value,
        // the way the list screens fill it.
        search.getFieldSearch("codigo").orElseThrow().mask(ParametroMascaraCodigoOrdemServico.getInstance().getValue()).value(ordemServico.getCodigo());

        assertEquals(List.of(ordemServico), OrdemServicoRepository.getInstance().searchAllBy(search, OrdemServicoEntity.class));
    }

    /**
     * Checks that opening an order sends one message to its auditor, visible both in the header's
     * message list and in the communication search count.
     */
    @Test
    void aberturaMandaAoAuditorAMensagemQueOCabecalhoEAListaDeleMostram() {
        OrdemServicoEntity ordemServico = OrdemServicoService.getInstance().insert(novaOrdemServico(true));
        // A second order with a different auditor is opened so a count of exactly one proves
        // messages are delivered per auditor, not to everyone.
        OrdemServicoService.getInstance().insert(novaOrdemServico(true));
        // Logs in as the user behind the first order's only auditor.
        logado(ordemServico.getListaAuditor().iterator().next().getAuditor().getUsuario().getId());

        Messages mensagens = bean(Messages.class);
        assertEquals(1, mensagens.getQuantity());
        Message mensagem = mensagens.getList().get(0);
        assertEquals("Abertura da Ordem de Serviço " + ordemServico.getCodigo(), mensagem.getTitle());
        assertEquals(ComunicacaoMensagemType.ABERTURA_ORDEM_SERVICO.getCodigo(), mensagem.getType());
        // The message code carries the order id and its type carries the opening message code.
        assertEquals(ordemServico.getId(), mensagem.getCode());
        CommunicationSearch pesquisa = bean(CommunicationSearch.class);
        // The search-before event is fired by hand on a fresh CommunicationSearch so that whatever
        // observers add to it before a list search is in place before counting.
        bean(BeanManager.class).getEvent().select(JArchEventSearchBefore.Literal.INSTANCE).fire(pesquisa);
        assertEquals(1, CommunicationService.getInstance().getRepository().countBy(pesquisa));
    }

    /**
     * Checks that generating orders from a plantão project copies the project's periods onto the
     * order and starts the plantão process for it.
     */
    @Test
    void projetoDePlantaoGeraAOrdemComOsPeriodosEIniciaOFluxoDoPlantao() {
        // The distribution-after-opening parameter is saved as false before the project is
        // generated.
        Dados.salva(ParametroDistribuicaoOrdemServicoAposAbertura.getInstance(), false);
        ProjetoEntity projeto = ProjetoService.getInstance().createEntity();
        projeto.setDescricao("Plantão de atendimento");
        projeto.setTipoAcaoFiscal(AcaoFiscalType.ADMINISTRATIVA);
        projeto.setTipoProcedimento(ProcedimentoType.PLANTAO_EXTERNO);
        projeto.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        projeto.setPrazo(30L);
        projeto.setQuantidadeAuditor(1);
        // The ends of the competence period and of the attendance window set here are the values
        // later expected on the generated order.
        projeto.setDataCompetenciaDe(LocalDate.of(2024, 1, 1));
        projeto.setDataCompetenciaAte(LocalDate.of(2024, 3, 1));
        projeto.setDataHoraAtendimentoDe(LocalDateTime.of(2024, 5, 2, 8, 0));
        projeto.setDataHoraAtendimentoAte(LocalDateTime.of(2024, 5, 2, 12, 0));
        // One number feeds the auditor login, tax code, objective code and taxpayer, keeping them
        // distinct from other tests' data.
        long numero = SEQUENCIA.incrementAndGet();
        ProjetoAuditorEntity auditor = new ProjetoAuditorEntity();
        auditor.setProjeto(projeto);
        auditor.setAuditor(Dados.auditor("fiscal" + numero));
        projeto.getListaAuditor().add(auditor);
        ProjetoTributoEntity tributo = new ProjetoTributoEntity();
        tributo.setProjeto(projeto);
        tributo.setTributo(grava(Dados.tributoFiscal("A" + numero, AcaoFiscalType.ADMINISTRATIVA)));
        tributo.setInicio(LocalDate.of(2024, 1, 1));
        tributo.setFim(LocalDate.of(2024, 3, 1));
        projeto.getListaTributo().add(tributo);
        ProjetoObjetivoFiscalizacaoEntity objetivo = new ProjetoObjetivoFiscalizacaoEntity();
        objetivo.setProjeto(projeto);
        objetivo.setObjetivoFiscalizacao(grava(Dados.objetivoFiscalizacao("P" + numero)));
        projeto.getListaObjetivoFiscalizacao().add(objetivo);
        ProjetoSujeitoPassivoEntity sujeito = new ProjetoSujeitoPassivoEntity();
        sujeito.setProjeto(projeto);
        sujeito.setSujeitoPassivo(Dados.sujeitoPassivo(numero, "IM" + numero));
        projeto.getListaSujeitoPassivo().add(sujeito);
        // Generation runs as a freshly created manager user rather than as one of the project's
        // auditors.
        logado(Dados.usuario("gestor" + numero).getId());

        // The project must be inserted first; generation receives the saved entity returned by
        // insert.
        ProjetoService.getInstance().geracaoOrdemServico(ProjetoService.getInstance().insert(projeto));

        descarrega();
        // Takes the first order linked to this project, which the assertions treat as the
        // generated one.
        OrdemServicoEntity gerada = OrdemServicoRepository.getInstance().searchAllBy("projeto", projeto).get(0);
        assertEquals(LocalDate.of(2024, 3, 1), gerada.getDataCompetenciaAte());
        assertEquals(LocalDateTime.of(2024, 5, 2, 12, 0), gerada.getDataHoraAtendimentoAte());
        // The plantão instance is found by its business key, the generated order's id;
        // singleResult throws if more than one task matches, so exactly one open task is expected.
        assertEquals("Recepcionar AF", motor.getTaskService().createTaskQuery().processDefinitionKey(PLANTAO)
                .processInstanceBusinessKey(gerada.getId().toString()).singleResult().getName());
    }

    /** A lista de tarefas filtrada pelo nome antigo da recepção ("Recepcionar OS") mostra a tarefa de nome atual. */
    @Test
    void listaDeTarefasFiltradaPeloNomeAntigoMostraATarefaDeNomeAtual() {
        // The order's first auditor is logged in and its task assigned to that user id, so the
        // task list for that user has something to show.
        OrdemServicoEntity ordemServico = ordemServico(StatusOrdemServicoType.DISTRIBUIDA);
        Long usuario = ordemServico.getListaAuditor().iterator().next().getAuditor().getUsuario().getId();
        logado(usuario);
        String instancia = tarefa(ordemServico, "Recepcionar AF");
        motor.getTaskService().setAssignee(motor.getTaskService().createTaskQuery().processInstanceId(instancia).singleResult().getId(),
                usuario.toString());
        // Unmanaged creates the list bean outside any scope but still runs injection and
        // @PostConstruct, as the container would for the screen.
        AuditoriaListaTaskAction lista = new Unmanaged<>(bean(BeanManager.class), AuditoriaListaTaskAction.class).newInstance()
                .produce().inject().postConstruct().get();

        // The filter uses the older task name while the task carries the current one; the expected
        // result is this order's code alone.
        lista.setTaskNameFilter("Recepcionar OS");
        lista.executeSearch();

        assertEquals(List.of(ordemServico.getCodigo()),
                lista.getListTask().stream().map(AuditoriaTaskBean::getCodigoOrdemServico).toList());
    }

    @Test
    void distribuicaoPoeADistribuida() {
        OrdemServicoEntity ordemServico = ordemServico(StatusOrdemServicoType.ABERTA);
        // No task is placed in context here; only the status change to DISTRIBUIDA is checked
        // after the call.
        OrdemServicoService.getInstance().distribuiSemFinalizarTarefaBpm(ordemServico.getId());
        assertEquals(StatusOrdemServicoType.DISTRIBUIDA, rele(OrdemServicoRepository.getInstance(), ordemServico).getStatus());
    }

    /**
     * Checks that the auditor's acknowledgement is stored and completes the reception task, and
     * that it is refused when the order has a cancellation request.
     */
    @Test
    void cienciaDoAuditorConcluiARecepcaoERecusaComCancelamentoPedido() {
        OrdemServicoEntity ordemServico = ordemServico(StatusOrdemServicoType.DISTRIBUIDA);
        AuditorEntity auditor = ordemServico.getListaAuditor().iterator().next().getAuditor();
        logado(auditor.getUsuario().getId());
        String instancia = tarefa(ordemServico, "Recepcionar AF");
        LocalDateTime ciencia = LocalDateTime.of(2024, 5, 2, 9, 30);

        OrdemServicoService.getInstance().registraCienciaAuditor(ordemServico, ciencia, "Ciente");

        // Reloaded with its auditors filled in so the single auditor's acknowledgement time can be
        // compared with the one passed in.
        OrdemServicoEntity relida = OrdemServicoRepository.getInstance().buscaUmComAuditoresPreenchidoPor(ordemServico.getId());
        assertEquals(ciencia, relida.getListaAuditor().iterator().next().getDataCiencia());
        assertTrue(concluida(instancia));
        // The history variable acaoFiscalRecepcionada must be TRUE once the task is done.
        assertEquals(Boolean.TRUE, variavel(instancia, "acaoFiscalRecepcionada"));

        OrdemServicoEntity comCancelamento = ordemServico(StatusOrdemServicoType.DISTRIBUIDA);
        // A second order with a stored cancellation request; the same acknowledgement call on it
        // must raise a ValidationException.
        grava(solicitacao(comCancelamento, SolicitacaoType.CANCELAMENTO_ORDEM_SERVICO));
        assertThrows(ValidationException.class, () -> OrdemServicoService.getInstance().registraCienciaAuditor(comCancelamento, ciencia, "Ciente"));
    }

    /**
     * Checks that editing several fields at once records a single change description, asks for the
     * complementary acknowledgement, and refuses a tax of a different action type.
     */
    @Test
    void alteracaoDeVariosCamposRegistraANaturezaERecusaTributoDeOutraAcaoFiscal() {
        OrdemServicoEntity ordemServico = OrdemServicoService.getInstance().loadCrud(ordemServico(StatusOrdemServicoType.ANDAMENTO).getId());
        descarrega();
        ordemServico.setSujeitoPassivo(Dados.sujeitoPassivo(SEQUENCIA.incrementAndGet(), "OUTRO"));
        ordemServico.setObservacao("Incluir na fiscalização os serviços tomados de prestadores de fora do município no período");
        // objetivo adds a new objective to the order in memory; its description with complement
        // must then appear in the recorded change text.
        String novoObjetivo = objetivo(ordemServico).getDescricaoObjetivoFiscalizacaoComplemento();

        OrdemServicoService.getInstance().alteraOrdemServico(ordemServico);

        descarrega();
        OrdemServicoAlteracaoEntity alteracao = OrdemServicoAlteracaoRepository.getInstance().searchAllBy("ordemServico", ordemServico).get(0);
        // The change text must be longer than 255 characters and mention the new taxpayer, the new
        // observation and the new objective.
        assertTrue(alteracao.getAlteracao().length() > 255 && alteracao.getAlteracao().contains("Empresa OUTRO")
                && alteracao.getAlteracao().contains("serviços tomados") && alteracao.getAlteracao().contains(novoObjetivo), alteracao.getAlteracao());
        assertEquals("OUTRO", OrdemServicoRepository.getInstance().find(ordemServico.getId()).getSujeitoPassivo().getInscricaoMunicipal());
        // The complementary acknowledgement is recorded through the repository, then the context
        // task is completed explicitly with completeTaskContext.
        String ciencia = tarefa(ordemServico, "Registrar Ciência AF Complementar");
        OrdemServicoAlteracaoRepository.getInstance().cienciaOrdemServicoComplementar(alteracao);
        BpmService.getInstance().completeTaskContext();
        assertTrue(concluida(ciencia));

        OrdemServicoEntity pedagogica = OrdemServicoService.getInstance().loadCrud(ordemServico(StatusOrdemServicoType.ANDAMENTO).getId());
        descarrega();
        // The order is AUDITORIA_FISCAL, but its tax is swapped for one registered under
        // PEDAGOGICA, which the change must reject.
        pedagogica.getListaOrdemServicoTributo().iterator().next().setTributo(grava(Dados.tributoFiscal("P" + SEQUENCIA.incrementAndGet(),
                AcaoFiscalType.PEDAGOGICA, TributoUsoType.MOVIMENTO_ECONOMICO)));
        assertThrows(ValidationException.class, () -> OrdemServicoService.getInstance().alteraOrdemServico(pedagogica));
    }

    /**
     * Checks the return, analysis and acknowledgement chain, each step finishing its own task, and
     * that a blank reason is refused.
     */
    @Test
    void retornoAnaliseECienciaDaAnaliseConcluemAsTarefasERecusamSemMotivo() {
        OrdemServicoEntity ordemServico = ordemServico(StatusOrdemServicoType.DISTRIBUIDA);
        // An electronic process with the order's code is stored because these service calls take
        // the order code, not the entity.
        processoEletronico(ordemServico);
        // A reason of a single space counts as missing and is refused before any task is placed in
        // context.
        assertThrows(ValidationException.class, () -> OrdemServicoService.getInstance().retornaPlanejamento(ordemServico.getCodigo(), " "));

        // Each step gets its own process instance parked at that step's task, since the generic
        // flow has only one task.
        String retorno = tarefa(ordemServico, "Retornar AF");
        OrdemServicoService.getInstance().retornaPlanejamento(ordemServico.getCodigo(), "Já fiscalizado");
        assertTrue(concluida(retorno));
        String analise = tarefa(ordemServico, "Analisar Retorno AF");
        OrdemServicoService.getInstance().analiseRetorno(ordemServico.getCodigo(), "Manter", StatusAnaliseRetornoType.REPROVAR);
        // The analysis result is stored in the history as the enum name "REPROVAR".
        assertEquals("REPROVAR", variavel(analise, "resultadoAnalise"));
        String ciencia = tarefa(ordemServico, "Cientificar Análise Retorno AF");
        OrdemServicoService.getInstance().cientificaAnaliseRetorno(ordemServico.getCodigo());
        assertTrue(concluida(ciencia));

        descarrega();
        OrdemServicoEntity relida = OrdemServicoRepository.getInstance().find(ordemServico.getId());
        // After the chain the order keeps the return reason, the analysis status and a non-null
        // acknowledgement time.
        assertEquals("Já fiscalizado", relida.getMotivoRetorno());
        assertEquals(StatusAnaliseRetornoType.REPROVAR, relida.getStatusAnaliseRetorno());
        assertNotNull(relida.getDataHoraCienciaAnaliseRetorno());
    }

    /**
     * Checks that inserting a refusal request and then its evaluation each complete their task,
     * and that an evaluation without an answer is refused.
     */
    @Test
    void recusaPedidaEAvaliadaSegueParaARedistribuicaoEAvaliacaoSemRespostaERecusada() {
        OrdemServicoEntity ordemServico = ordemServico(StatusOrdemServicoType.DISTRIBUIDA);
        processoEletronico(ordemServico);
        String pedido = tarefa(ordemServico, "Solicitar Recusa AF");
        // checkFinalizeTaskContext is called after the task is placed in context and before the
        // insert, the same order used in the cancellation and extension tests.
        BpmService.getInstance().checkFinalizeTaskContext();
        SolicitacaoEntity recusa = SolicitacaoService.getInstance().insert(solicitacao(ordemServico, SolicitacaoType.RECUSA_ORDEM_SERVICO));
        assertTrue(concluida(pedido));
        // The history variable idSolicitacao must hold the id of the request just inserted.
        assertEquals(recusa.getId(), variavel(pedido, "idSolicitacao"));

        String avaliacao = tarefa(ordemServico, "Avaliar Recusa AF");
        BpmService.getInstance().checkFinalizeTaskContext();
        // An evaluation with aprovado null is refused; the approving one after it goes through and
        // sets recusaOrdemServicoAprovado to TRUE.
        assertThrows(ValidationException.class, () -> AvaliacaoService.getInstance().insert(avaliacao(recusa, null)));
        AvaliacaoService.getInstance().insert(avaliacao(recusa, true));
        assertTrue(concluida(avaliacao));
        assertEquals(Boolean.TRUE, variavel(avaliacao, "recusaOrdemServicoAprovado"));
    }

    /**
     * Checks that cancelling sets CANCELADA with a cancellation date and that a second
     * cancellation request is refused.
     */
    @Test
    void cancelamentoPoeACanceladaERecusaSegundoPedido() {
        OrdemServicoEntity ordemServico = OrdemServicoService.getInstance().loadCrud(ordemServico(StatusOrdemServicoType.DISTRIBUIDA).getId());
        grava(solicitacao(ordemServico, SolicitacaoType.CANCELAMENTO_ORDEM_SERVICO));
        // Once a cancellation request is stored, the order's own check must throw for any further
        // request.
        assertThrows(ValidationException.class, ordemServico::validaSolicitacaoCancelamento);

        String cancelar = tarefa(ordemServico, "Cancelar AF");
        BpmService.getInstance().checkFinalizeTaskContext();
        OrdemServicoService.getInstance().cancelaOrdemServico(ordemServico);

        assertTrue(concluida(cancelar));
        OrdemServicoEntity relida = rele(OrdemServicoRepository.getInstance(), ordemServico);
        assertEquals(StatusOrdemServicoType.CANCELADA, relida.getStatus());
        assertNotNull(relida.getDadosCancelamento().getDataCancelamento());
    }

    /**
     * Checks that an approved extension adds its days to the term and that a request above the
     * allowed limit is refused.
     */
    @Test
    void prorrogacaoSomaOsDiasAoPrazoERecusaAlemDoLimite() {
        OrdemServicoEntity ordemServico = ordemServico(StatusOrdemServicoType.ANDAMENTO);
        SolicitacaoEntity pedido = grava(solicitacao(ordemServico, SolicitacaoType.PRORROGACAO));
        AvaliacaoEntity aprovada = grava(avaliacao(pedido, true));
        descarrega();
        // The current term is kept before extending; with the fixture's 120 days, a 30-day
        // extension must leave 150.
        long prazo = ordemServico.getPrazo();

        ProrrogacaoEntity alemDoLimite = prorrogacao(ordemServico, aprovada, 1000L);
        // A 1000-day extension is refused before any task is placed in context.
        assertThrows(ValidationException.class, () -> ProrrogacaoService.getInstance().insert(alemDoLimite));

        String prorrogar = tarefa(ordemServico, "Prorrogar AF");
        BpmService.getInstance().checkFinalizeTaskContext();
        ProrrogacaoService.getInstance().insert(prorrogacao(ordemServico, aprovada, 30L));
        assertTrue(concluida(prorrogar));
        assertEquals(prazo + 30, rele(OrdemServicoRepository.getInstance(), ordemServico).getPrazo());
    }

    /**
     * Checks that suspending raises the acknowledgement task in the flow, disables the suspend
     * action on the screen and blocks closing by time limit.
     */
    @Test
    void suspensaoAbreACienciaNoFluxoEEncerramentoPorDecursoRecusaASuspensa() {
        OrdemServicoEntity ordemServico = OrdemServicoService.getInstance().loadCrud(ordemServico(StatusOrdemServicoType.ANDAMENTO).getId());
        String instancia = tarefa(ordemServico, "Emitir TI");
        // The task context is removed so the suspension call runs with no task in context; the
        // acknowledgement task comes only from the message event subprocess.
        BpmService.getInstance().removeTaskContext();

        SuspensaoService.getInstance().suspende(ordemServico, LocalDate.now(), LocalDate.now().plusDays(10), "Decisão judicial");

        // Exactly one acknowledgement task must exist in this instance, beside the still-open
        // "Emitir TI" task.
        assertEquals(1, motor.getTaskService().createTaskQuery().processInstanceId(instancia).taskName("Registrar Ciência Auditor Suspensão AF").count());
        descarrega();
        OrdemServicoEntity suspensa = OrdemServicoService.getInstance().loadCrud(ordemServico.getId());
        assertTrue(suspensa.getListaSuspensao().stream().anyMatch(s -> "Decisão judicial".equals(s.getMotivo())));
        ELProcessor el = new ELProcessor();
        el.defineBean("ordemServico", suspensa);
        // Takes the disable expression of the first entry in the controller's annotation, which is
        // evaluated against the suspended order bound as ordemServico.
        String suspenderDesabilitado = SuspensaoListController.class.getAnnotation(JArchDynamicShowDataControllers.class).value()[0].elDisabled();
        // substring(2, length - 1) strips the opening "#{" or "${" and the closing "}", e.g.
        // "#{x}" becomes "x", before handing the bare expression to ELProcessor.
        assertEquals(Boolean.TRUE, el.eval(suspenderDesabilitado.substring(2, suspenderDesabilitado.length() - 1)));
        // Closing by time limit a suspended order must fail with a message mentioning "suspensa".
        ValidationException erro = assertThrows(ValidationException.class, () -> OrdemServicoService.getInstance().encerraDecursoPrazo(suspensa));
        assertTrue(erro.getMessage().contains("suspensa"), erro.getMessage());
    }

    @Test
    void suspensaoQueEnvolveOutraMaisCurtaDaOrdemERecusada() {
        OrdemServicoEntity ordemServico = OrdemServicoService.getInstance().loadCrud(ordemServico(StatusOrdemServicoType.ANDAMENTO).getId());
        tarefa(ordemServico, "Emitir TI");
        BpmService.getInstance().removeTaskContext();
        // The first suspension covers days 3 to 5 from today; the second, days 1 to 10, fully
        // encloses it and must be refused with the bundle message.
        SuspensaoService.getInstance().suspende(ordemServico, LocalDate.now().plusDays(3), LocalDate.now().plusDays(5), "Decisão judicial");

        ValidationException erro = assertThrows(ValidationException.class, () -> SuspensaoService.getInstance()
                .suspende(ordemServico, LocalDate.now().plusDays(1), LocalDate.now().plusDays(10), "Recurso administrativo"));
        assertEquals(BundleUtils.messageBundle("message.ordemServicoSuspensaAnteriormente"), erro.getMessage());
    }

    /**
     * Com prazo para fiscalizar de novo o mesmo contribuinte, vale o TEAF de ciência mais recente das ordens dele,
     * mesmo que outra tenha o TEAF ainda sem ciência.
     */
    @Test
    void aberturaDentroDoPrazoDoTeafCientificadoERecusadaComOutroTeafSemCiencia() {
        // Two closed orders share one taxpayer: one TEAF acknowledged five days ago and one TEAF
        // never acknowledged.
        OrdemServicoEntity cientificada = ordemServico(StatusOrdemServicoType.ENCERRADA_DECURSO_PRAZO);
        OrdemServicoEntity semCiencia = ordemServico(StatusOrdemServicoType.ENCERRADA_DECURSO_PRAZO);
        semCiencia.setSujeitoPassivo(cientificada.getSujeitoPassivo());
        grava(semCiencia);
        teaf(cientificada, LocalDateTime.now().minusDays(5));
        teaf(semCiencia, null);
        OrdemServicoEntity nova = novaOrdemServico(true);
        nova.setSujeitoPassivo(cientificada.getSujeitoPassivo());
        ParametroQuantidadeDiasLiberarFiscalizacaoMesmoContribuinte dias = bean(ParametroQuantidadeDiasLiberarFiscalizacaoMesmoContribuinte.class);
        Integer antes = dias.getValue();
        // With 30 days required, an acknowledgement five days old is still inside the window, so
        // opening a new order for the same taxpayer must be refused.
        Dados.salva(dias, 30);
        try {
            ValidationException erro = assertThrows(ValidationException.class, () -> OrdemServicoService.getInstance().validaInclusao(nova));
            assertEquals(BundleUtils.messageBundle("message.quantidadeDiasAberturaOsUltrapassado"), erro.getMessage());
        } finally {
            // The parameter's previous value is restored in finally, so it comes back even when an
            // assertion fails.
            Dados.salva(dias, antes);
        }
    }

    /**
     * Checks that closing by time limit completes its task and stores the ENCERRADA_DECURSO_PRAZO
     * status with a closing time.
     */
    @Test
    void encerramentoPorDecursoDePrazoConcluiATarefa() {
        OrdemServicoEntity ordemServico = OrdemServicoService.getInstance().loadCrud(ordemServico(StatusOrdemServicoType.ANDAMENTO).getId());
        String encerrar = tarefa(ordemServico, "Encerrar AF por Decurso de Prazo");

        OrdemServicoService.getInstance().encerraDecursoPrazo(ordemServico);

        assertTrue(concluida(encerrar));
        OrdemServicoEntity relida = rele(OrdemServicoRepository.getInstance(), ordemServico);
        assertEquals(StatusOrdemServicoType.ENCERRADA_DECURSO_PRAZO, relida.getStatus());
        assertNotNull(relida.getDadosEncerramentoDecursoPrazo().getDataHoraEdp());
    }

    // ---- dados ------------------------------------------------------------------------------------------------------

    /** Ordem de serviço nova (do serviço), de auditoria fiscal, com sujeito passivo, auditor, tributo e (ou não) objetivo. */
    private static OrdemServicoEntity novaOrdemServico(boolean comObjetivo) {
        // One number per call makes the taxpayer, auditor login and tax code unique to this order.
        long numero = SEQUENCIA.incrementAndGet();
        OrdemServicoEntity ordemServico = OrdemServicoService.getInstance().createEntity();
        ordemServico.setSujeitoPassivo(Dados.sujeitoPassivo(numero, "IM" + numero));
        ordemServico.setTipoAcaoFiscal(AcaoFiscalType.AUDITORIA_FISCAL);
        ordemServico.setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        ordemServico.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        // A 120-day term, which the extension test adds to.
        ordemServico.setPrazo(120L);
        OrdemServicoAuditorEntity auditor = new OrdemServicoAuditorEntity();
        auditor.setAuditor(Dados.auditor("fiscal" + numero));
        auditor.setOrdemServico(ordemServico);
        ordemServico.getListaAuditor().add(auditor);
        OrdemServicoTributoEntity tributo = new OrdemServicoTributoEntity();
        // The tax covers a period inside 2023, independent of the current date.
        tributo.setTributo(Dados.tributoFiscal("T" + numero));
        tributo.setInicio(LocalDate.of(2023, 1, 1));
        tributo.setFim(LocalDate.of(2023, 12, 1));
        tributo.setOrdemServico(ordemServico);
        ordemServico.getListaOrdemServicoTributo().add(tributo);
        // Leaving the objective out is what the opening test relies on for its refusal case.
        if (comObjetivo) {
            objetivo(ordemServico);
        }
        return ordemServico;
    }

    /**
     * Stores a new objective with a unique "N" code, links it both ways to the order, adds it to
     * the order's list and returns the link.
     */
    private static OrdemServicoObjetivoFiscalizacaoEntity objetivo(OrdemServicoEntity ordemServico) {
        OrdemServicoObjetivoFiscalizacaoEntity objetivo = new OrdemServicoObjetivoFiscalizacaoEntity();
        objetivo.setObjetivoFiscalizacao(grava(Dados.objetivoFiscalizacao("N" + SEQUENCIA.incrementAndGet())));
        objetivo.setOrdemServico(ordemServico);
        ordemServico.getListaOrdemServicoObjetivoFiscalizacao().add(objetivo);
        return objetivo;
    }

    /** Ordem de serviço incluída pelo serviço, na situação dada. */
    private static OrdemServicoEntity ordemServico(StatusOrdemServicoType status) {
        // The order is opened through the service, then its status is forced to the requested one
        // and stored, so tests start at any lifecycle step without walking through the steps
        // before it.
        OrdemServicoEntity ordemServico = OrdemServicoService.getInstance().insert(novaOrdemServico(true));
        ordemServico.setStatus(status);
        grava(ordemServico);
        descarrega();
        // Returns a freshly loaded copy through loadCrud rather than the object that was just
        // stored.
        return OrdemServicoService.getInstance().loadCrud(ordemServico.getId());
    }

    /** TEAF da ordem, com ciência presencial na data dada (ou sem ciência). */
    private static void teaf(OrdemServicoEntity ordemServico, LocalDateTime dataHoraCiencia) {
        AndamentoEntity teaf = new AndamentoEntity();
        teaf.setOrdemServico(ordemServico);
        // The TEAF is an end-of-audit term, drawn up six days ago and finished, so its
        // acknowledgement five days ago comes after the drawing-up date.
        teaf.setPapelTrabalho(PapelTrabalhoType.TERMO_ENCERRAMENTO);
        teaf.setCodigo(SEQUENCIA.incrementAndGet() + "/2024");
        teaf.setCodigoProtocolo(ordemServico.getCodigoProtocolo());
        teaf.setDataLavratura(LocalDateTime.now().minusDays(6));
        teaf.setPrazoDiasEntregaDocumento(5);
        teaf.setStatusEmissaoDocumento(StatusEmissaoDocumentoType.FINALIZADO);
        // With null no acknowledgement is attached, giving the TEAF without acknowledgement that
        // the same-taxpayer test needs.
        if (dataHoraCiencia != null) {
            AndamentoCienciaEntity ciencia = new AndamentoCienciaEntity();
            ciencia.setAndamento(teaf);
            ciencia.setTipoCiencia(CienciaType.PRESENCIAL);
            ciencia.setDataHoraCiencia(dataHoraCiencia);
            teaf.setAndamentoCiencia(ciencia);
        }
        grava(teaf);
    }

    /**
     * Stores an electronic process carrying the order's code, linked to the order, for the steps
     * that take the code.
     */
    private static void processoEletronico(OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = new ProcessoEletronicoEntity();
        processo.setCodigo(ordemServico.getCodigo());
        processo.setOrdemServico(ordemServico);
        grava(processo);
    }

    /**
     * Builds an unsaved request of the given type, with its document status finished; the caller
     * chooses between storing it directly and inserting it through the service.
     */
    private static SolicitacaoEntity solicitacao(OrdemServicoEntity ordemServico, SolicitacaoType tipo) {
        SolicitacaoEntity solicitacao = new SolicitacaoEntity();
        solicitacao.setOrdemServico(ordemServico);
        solicitacao.setTipo(tipo);
        solicitacao.setDescricao("Pedido de " + tipo.getDescricao());
        solicitacao.setStatusEmissaoDocumento(StatusEmissaoDocumentoType.FINALIZADO);
        return solicitacao;
    }

    /**
     * aprovado is a Boolean so null can be passed to exercise the missing-answer refusal.
     */
    private static AvaliacaoEntity avaliacao(SolicitacaoEntity solicitacao, Boolean aprovado) {
        AvaliacaoEntity avaliacao = new AvaliacaoEntity();
        avaliacao.setSolicitacao(solicitacao);
        avaliacao.setAprovado(aprovado);
        avaliacao.setObservacao("Parecer");
        return avaliacao;
    }

    /**
     * Builds an unsaved extension of the given days, tied to the order and to an already approved
     * evaluation.
     */
    private static ProrrogacaoEntity prorrogacao(OrdemServicoEntity ordemServico, AvaliacaoEntity avaliacao, long dias) {
        ProrrogacaoEntity prorrogacao = new ProrrogacaoEntity();
        prorrogacao.setOrdemServico(ordemServico);
        prorrogacao.setAvaliacao(avaliacao);
        prorrogacao.setPrazo(dias);
        prorrogacao.setObservacao("Prorrogação de " + dias + " dias");
        return prorrogacao;
    }

    // ---- fluxo ------------------------------------------------------------------------------------------------------

    /** Instância do fluxo da ordem de serviço parada na tarefa de nome dado, posta no contexto de tarefa (como ao abri-la na lista). */
    private static String tarefa(OrdemServicoEntity ordemServico, String nome) {
        // Map.of rejects null values, so the order's id and code must already be set; the copy
        // into a HashMap gives the engine a mutable map.
        Map<String, Object> variaveis = new HashMap<>(Map.of("idOrdemServico", ordemServico.getId(), "tarefa", nome,
                "idMultiTenant", TENANT.toString(), "codigoOrdemServico", ordemServico.getCodigo()));
        // The order id is used as business key, so instances can also be found by order.
        String instancia = motor.getRuntimeService().startProcessInstanceByKey(FLUXO, ordemServico.getId().toString(), variaveis).getId();
        // Only tarefa exists right after the start, so singleResult finds exactly one task, which
        // becomes the BpmService context task.
        BpmService.getInstance().setTaskContext(motor.getTaskService().createTaskQuery().processInstanceId(instancia).singleResult().getId());
        return instancia;
    }

    private static boolean concluida(String instancia) {
        // Counts only tasks with definition key tarefa, so the suspension acknowledgement task
        // does not keep a step from counting as completed; an ended instance also gives zero.
        return motor.getTaskService().createTaskQuery().processInstanceId(instancia).taskDefinitionKey("tarefa").count() == 0;
    }

    private static Object variavel(String instancia, String nome) {
        // Reads from the history so values remain available after the instance ends; singleResult
        // throws if the variable was recorded more than once in the instance.
        return motor.getHistoryService().createHistoricVariableInstanceQuery().processInstanceId(instancia).variableName(nome)
                .singleResult().getValue();
    }

    /**
     * Replaces the current user with a UsuarioTO carrying only id, login and name, e.g. id 42
     * gives login "auditor42" and name "Auditor 42".
     */
    private static void logado(Long idUsuario) {
        UsuarioTO usuario = new UsuarioTO();
        usuario.setId(idUsuario);
        usuario.setLogin("auditor" + idUsuario);
        usuario.setNome("Auditor " + idUsuario);
        UserInformation.getInstance().set(usuario);
    }
}
