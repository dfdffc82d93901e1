/*
 * Tests the quality review service and nearby screens on top of the rolled-back transaction,
 * tenant and user that Cadastros sets up for each test. One in-memory Camunda engine is built once
 * for the class, with a process of a single user task, and each test registers it as the default
 * engine, so the SemBpm proxies in Cadastros reach it. A review test writes an order and its
 * document with the data helpers, starts an instance and puts its task in the BpmService context.
 * It then calls the service and checks whether the task ended, the historic variables and the
 * message sent to the auditor. The processo eletrônico, SEI and QDC tests reuse the same data
 * helpers and the static sequence.
 */
package br.com.mivalin.admfis.web.andamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.bpm.service.BpmService;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeService;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoValorProprioEntity;
import br.com.jarch.core.crud.communication.CommunicationEntity;
import br.com.jarch.core.crud.communication.CommunicationService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.IUser;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BundleUtils;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiService;
import br.com.mivalin.admfis.client.andamento.EnvioManualSeiBean;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemArquivoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemArquivoService;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroDiaVencimento;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiSetorQualidade;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoService;
import br.com.mivalin.admfis.client.qdc.ValorProprioAtividadeEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioRepository;
import br.com.mivalin.admfis.client.qdc.ValorProprioService;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.admfis.web.quadro.DataDetailValorSociedadeProfissionalObserver;
import br.com.mivalin.admfis.web.quadro.ValorSociedadeProfissionalDataDetail;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.mivalin.corporativo.tipo.ProcessoAdministrativoType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.enterprise.context.control.RequestContextController;
import javax.persistence.EntityManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.camunda.bpm.engine.impl.cfg.StandaloneInMemProcessEngineConfiguration;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Verificação de qualidade de AI / NLD / TCD e TEAF pelo AndamentoQualidadeService, como a tela dadosAndamentoQualidade a grava
 * aberta pela tarefa "Analisar Qualidade ..." (Camunda em memória, a tarefa no contexto do BpmService): o resultado vai ao fluxo
 * (aiNldAprovado / teafAprovado) e aos auditores da ordem, o TEAF só conta como finalizado depois de aprovado, e a validação
 * recusa a conclusão sem resultado e a reprovação sem observação; salvo sem concluir, fica na tarefa para ser reaberto.
 * Mais as telas vizinhas com regra em serviço: o processo eletrônico (anexos no histórico e no PDF do processo), o envio
 * manual ao SEI (os documentos disponíveis, o registro dos enviados) e o QDC (valor em competência de AI da ordem não se
 * altera). Fica no 002_web porque o BpmService precisa do JSF.
 */
class QualidadeAndamentoTest extends Cadastros {

    /**
     * Process key used both by the deployment in motorBpm and by startProcessInstanceByKey in
     * tarefa(); the two must match or the start fails.
     */
    private static final String FLUXO = "admfis-auditoria";
    /**
     * Shared across all tests in the JVM and never reset; incrementAndGet makes the first value
     * 901. Order codes, logins and tax codes built from it therefore differ even when one test
     * creates several orders, for example quadro() calling andamento().
     */
    private static final AtomicLong SEQUENCIA = new AtomicLong(900);

    /**
     * Built once in motorBpm and kept for the whole class. Its H2 database is not part of the JPA
     * transaction, so process instances from earlier tests remain; every query here filters by the
     * instance id of the current test.
     */
    private static ProcessEngine motor;

    /**
     * Request context of the current test, activated in contexto() and deactivated in
     * encerraContexto().
     */
    private RequestContextController requisicao;

    @BeforeAll
    static void motorBpm() {
        // The engine gets its own in-memory H2 database, separate from the one Cadastros uses for
        // the entities; DB_CLOSE_DELAY=-1 keeps it alive between connections.
        StandaloneInMemProcessEngineConfiguration configuracao = new StandaloneInMemProcessEngineConfiguration();
        configuracao.setJdbcUrl("jdbc:h2:mem:qualidade-camunda;DB_CLOSE_DELAY=-1");
        // With the job executor off, nothing in the engine runs asynchronously, so a task
        // completion is visible as soon as the service call returns.
        configuracao.setJobExecutorActivate(false);
        motor = configuracao.buildProcessEngine();
        // The process is start, one user task, end. The task name is the expression ${tarefa}, so
        // a test that passes "Analisar Qualidade TEAF" as variable "tarefa" gets a task with that
        // name. Completing the task ends the instance, which is what concluida() detects.
        motor.getRepositoryService().createDeployment().addModelInstance("qualidade.bpmn",
                Bpmn.createExecutableProcess(FLUXO).startEvent().userTask("tarefa").name("${tarefa}").endEvent().done()).deploy();
    }

    /**
     * JUnit runs this after Cadastros.abreTransacao, so the container, tenant and logged-in user
     * already exist when it starts.
     */
    @BeforeEach
    void contexto() {
        // The SemBpm proxies look up ProcessEngines.getDefaultProcessEngine on every method call,
        // so registering this engine before each test makes the BpmService reach it.
        ProcessEngines.registerProcessEngine(motor);
        // The user set by Cadastros is read before the request context is activated and set again
        // afterwards, together with the tenant, so both are present while the request scope is
        // active.
        IUser usuario = UserInformation.getInstance().get();
        requisicao = bean(RequestContextController.class);
        requisicao.activate();
        MultiTenant.getInstance().set(TENANT);
        UserInformation.getInstance().set(usuario);
        // Every test in this class runs with ParametroPossuiSetorQualidade set to true.
        Dados.salva(ParametroPossuiSetorQualidade.getInstance(), true);
    }

    @AfterEach
    void encerraContexto() {
        // JUnit runs subclass @AfterEach methods before superclass ones, so the request context
        // closes before Cadastros rolls back the transaction.
        requisicao.deactivate();
    }

    @Test
    void aprovacaoDoTeafConcluiATarefaAvisaOAuditorELiberaOTeaf() {
        AndamentoEntity teaf = andamento(PapelTrabalhoType.TERMO_ENCERRAMENTO);
        // The document is FINALIZADO, yet before any review it does not count as a finished TEAF;
        // the last assertion shows that approval changes this.
        assertFalse(AndamentoRepository.getInstance().existeTeafFinalizadoPor(teaf.getOrdemServico()));
        String instancia = tarefa(teaf, "Analisar Qualidade TEAF");
        // Only after this call does insert complete the task.
        // salvaSemConcluirGuardaAVerificacaoNaTarefa skips it, and the task stays open.
        BpmService.getInstance().checkFinalizeTaskContext();

        // Approved with a null observation; only rejection requires one, as the next test shows.
        AndamentoQualidadeEntity avaliacao = AndamentoQualidadeService.getInstance().insert(avaliacao(teaf, true, null));

        assertTrue(concluida(instancia));
        // The instance has already ended, so variavel() reads these values from history rather
        // than from runtime.
        assertEquals(Boolean.TRUE, variavel(instancia, "teafAprovado"));
        assertEquals(teaf.getId(), variavel(instancia, "idAndamentoTeaf"));
        assertEquals(avaliacao.getId(), variavel(instancia, "idAndamentoQualidade"));
        assertTrue(mensagem(avaliacao).getTitle().contains("APROVADO"));
        // Flushes the service's changes and clears the persistence context, so the repository
        // query reads the updated rows.
        descarrega();
        assertTrue(AndamentoRepository.getInstance().existeTeafFinalizadoPor(teaf.getOrdemServico()));
    }

    @Test
    void reprovacaoDoAiExigeObservacaoEDevolveAoAuditor() {
        AndamentoEntity ai = andamento(PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        String instancia = tarefa(ai, "Analisar Qualidade AI / TCD");
        BpmService.getInstance().checkFinalizeTaskContext();

        // A null result with an observation is refused with a message containing "Atender";
        // rejection with an observation of a single space is refused as if it had none.
        ValidationException semResultado = assertThrows(ValidationException.class,
                () -> AndamentoQualidadeService.getInstance().insert(avaliacao(ai, null, "Sem resultado")));
        assertTrue(semResultado.getMessage().contains("Atender"), semResultado.getMessage());
        ValidationException semObservacao = assertThrows(ValidationException.class,
                () -> AndamentoQualidadeService.getInstance().insert(avaliacao(ai, false, " ")));
        assertTrue(semObservacao.getMessage().contains("Observa"), semObservacao.getMessage());
        // Both refused inserts leave the task open, so the next valid insert still finds it.
        assertFalse(concluida(instancia));

        AndamentoQualidadeEntity avaliacao = AndamentoQualidadeService.getInstance().insert(avaliacao(ai, false, "Capitulação errada"));

        assertTrue(concluida(instancia));
        assertEquals(Boolean.FALSE, variavel(instancia, "aiNldAprovado"));
        assertEquals("AUT", variavel(instancia, "andamento"));
        assertEquals(ai.getId(), variavel(instancia, "idAndamentoAi"));
        assertTrue(mensagem(avaliacao).getBody().contains("REJEITADO"));
    }

    /** Tela do QDC: a nova linha de sociedade profissional propõe a competência seguinte à última de sociedade profissional. */
    @Test
    void novaLinhaDeSociedadeProfissionalSegueAUltimaCompetenciaDela() {
        // Worked case: the last professional-society competence is 2023-03 and a retained value
        // exists at 2023-07. The expected proposal is 2023-04, so only the professional-society
        // list counts, not the later retained value.
        QuadroDemonstrativoCreditoEntity quadro = quadro();
        ValorSociedadeProfissionalEntity marco = new ValorSociedadeProfissionalEntity();
        marco.setQuadroDemonstrativoCredito(quadro);
        marco.setCompetencia(YearMonth.of(2023, 3));
        quadro.setListaValorSociedadeProfissional(new HashSet<>(Set.of(marco)));
        ValorRetidoEntity julho = new ValorRetidoEntity();
        julho.setQuadroDemonstrativoCredito(quadro);
        julho.setCompetencia(YearMonth.of(2023, 7));
        quadro.setListaValorRetido(new HashSet<>(Set.of(julho)));
        ValorSociedadeProfissionalDataDetail linha = new ValorSociedadeProfissionalDataDetail();
        // The new line has no competence yet; iniciaInclusao fills it from the quadro that the
        // line points to.
        linha.setEntity(new ValorSociedadeProfissionalEntity());
        linha.getEntity().setQuadroDemonstrativoCredito(quadro);
        new DataDetailValorSociedadeProfissionalObserver().iniciaInclusao(linha);
        assertEquals(YearMonth.of(2023, 4), linha.getEntity().getCompetencia());
    }

    /** Tela do QDC: na planilha do ISS próprio, o item da lista de serviços numa célula numérica acha o serviço e a atividade. */
    @Test
    void importacaoDaPlanilhaComItemDaListaEmCelulaNumericaAchaOServico() throws Exception {
        // The service code is stored as "0107". The sheet below holds it as the number 107, so the
        // import has to match it despite the lost leading zero.
        ServicoCorporativoEntity servico = new ServicoCorporativoEntity();
        servico.setCodigo("0107");
        servico.setDescricao("Suporte técnico em informática");
        AtividadeCorporativoEntity atividade = new AtividadeCorporativoEntity();
        atividade.setCodigoCnae("620910000");
        atividade.setNomeResumido("Suporte técnico");
        // The service is written first, so the activity can refer to a persisted service; the
        // activity links it to CNAE 620910000.
        atividade.setServicos(new HashSet<>(Set.of(grava(servico))));
        grava(atividade);
        QuadroDemonstrativoCreditoEntity quadro = quadro();
        // Flushes and clears, so the import reads the service and the activity from the database.
        descarrega();
        ByteArrayOutputStream planilha = new ByteArrayOutputStream();
        try (XSSFWorkbook pasta = new XSSFWorkbook()) {
            Sheet folha = pasta.createSheet();
            List<String> colunas = List.of("COMPETENCIA", "LISTA_SERVICO", "TOTAL_NF", "DEDUCAO", "NAO_TRIBUTAVEL", "ISS_RETIDO", "ALIQUOTA_PROPRIO");
            Row cabecalho = folha.createRow(0);
            Row linha = folha.createRow(1);
            for (int i = 0; i < colunas.size(); i++) {
                cabecalho.createCell(i).setCellValue(colunas.get(i));
                // Every data cell starts at 0 except TOTAL_NF (index 2), which gets 1000; the next
                // two lines overwrite the competence with text and the service item with a number.
                linha.createCell(i).setCellValue(i == 2 ? 1000 : 0);
            }
            linha.getCell(0).setCellValue("05/2023");
            linha.getCell(1).setCellValue(107);
            pasta.write(planilha);
        }
        QuadroDemonstrativoCreditoService.getInstance().importaDadosExcel(quadro, "qdc.xlsx", planilha.toByteArray());
        // Takes the first proprietary value of the quadro and its first activity line; the sheet
        // has one data row, so one of each is expected.
        ValorProprioAtividadeEntity importado = quadro.getListaValorProprio().iterator().next().getListaValorProprioAtividade().iterator().next();
        assertEquals("0107", importado.getServico().getCodigo());
        assertEquals("620910000", importado.getAtividade().getCodigoCnae());
    }

    /** Quadro (não gravado) de um tributo de ISS próprio desde 01/2023, da ordem de um AI, com vencimento no dia 10. */
    private static QuadroDemonstrativoCreditoEntity quadro() {
        // The tax entry and the quadro are not saved here; the caller decides whether to persist
        // them.
        OrdemServicoTributoEntity tributo = new OrdemServicoTributoEntity();
        tributo.setTributo(Dados.tributoFiscal("S" + SEQUENCIA.incrementAndGet()));
        tributo.setInicio(LocalDate.of(2023, 1, 1));
        QuadroDemonstrativoCreditoEntity quadro = new QuadroDemonstrativoCreditoEntity();
        quadro.setOrdemServico(andamento(PapelTrabalhoType.TERMO_AUTO_INFRACAO).getOrdemServico());
        quadro.setOrdemServicoTributo(tributo);
        // Due day parameter set to 10 for the quadro's calculations.
        Dados.salva(bean(ParametroDiaVencimento.class), 10);
        return quadro;
    }

    /** Tela do QDC: o valor de uma competência que está num AI da ordem, ainda só salvo (não finalizado), não se altera. */
    @Test
    void alteracaoDoValorDoQdcNumaCompetenciaDeAiSalvoERecusada() {
        AndamentoEntity ai = andamento(PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        // The document was saved as FINALIZADO by andamento(); it is still managed, so this change
        // to SALVO is written at the descarrega() below.
        ai.setStatusEmissaoDocumento(StatusEmissaoDocumentoType.SALVO);
        OrdemServicoTributoEntity tributo = new OrdemServicoTributoEntity();
        tributo.setOrdemServico(ai.getOrdemServico());
        tributo.setTributo(Dados.tributoFiscal("Q" + SEQUENCIA.incrementAndGet()));
        tributo.setInicio(LocalDate.of(2023, 1, 1));
        tributo.setFim(LocalDate.of(2023, 12, 1));
        // The tax entry covers 2023-01 to 2023-12, so the competence 2023-05 used below falls
        // inside it.
        ai.setOrdemServicoTributo(grava(tributo));
        QuadroDemonstrativoCreditoEntity quadro = new QuadroDemonstrativoCreditoEntity();
        quadro.setOrdemServico(ai.getOrdemServico());
        quadro.setOrdemServicoTributo(tributo);
        ValorProprioEntity valor = new ValorProprioEntity();
        valor.setQuadroDemonstrativoCredito(grava(quadro));
        Dados.salva(bean(ParametroDiaVencimento.class), 10);
        valor.setCompetencia(YearMonth.of(2023, 5));
        AndamentoValorProprioEntity noAi = new AndamentoValorProprioEntity();
        noAi.setAndamento(ai);
        noAi.setValorProprio(grava(valor));
        // Links the value of 2023-05 to the AI, which is what makes that competence locked.
        grava(noAi);
        descarrega();

        // Reloaded after the clear, so the change goes through the service as an edit of a
        // database row.
        ValorProprioEntity alterado = ValorProprioRepository.getInstance().find(valor.getId());
        alterado.setValorPago(new BigDecimal("100.00"));
        // Changing valorPago alone is enough to be refused, and the message must be the exact
        // bundle text, not just contain it.
        ValidationException erro = assertThrows(ValidationException.class, () -> ValorProprioService.getInstance().change(alterado));
        assertEquals(BundleUtils.messageBundle("message.competenciaAtreladaAutoInfracaoNLD"), erro.getMessage());
    }

    @Test
    void salvaSemConcluirGuardaAVerificacaoNaTarefa() {
        AndamentoEntity teaf = andamento(PapelTrabalhoType.TERMO_ENCERRAMENTO);
        String instancia = tarefa(teaf, "Analisar Qualidade TEAF");

        // Neither a result nor checkFinalizeTaskContext, so the insert only stores a draft.
        AndamentoQualidadeEntity rascunho = AndamentoQualidadeService.getInstance().insert(avaliacao(teaf, null, null));

        assertFalse(concluida(instancia));
        String tarefa = motor.getTaskService().createTaskQuery().processInstanceId(instancia).singleResult().getId();
        // The draft id stays as a local variable of the open task, which lets the screen find it
        // when the task is reopened.
        assertEquals(rascunho.getId(), motor.getTaskService().getVariableLocal(tarefa, "idAndamentoQualidade"));
        descarrega();
        // Flushed and reread: the stored result is still null, and the TEAF is still not counted
        // as finished.
        assertNull(AndamentoQualidadeRepository.getInstance().find(rascunho.getId()).getAprovado());
        assertFalse(AndamentoRepository.getInstance().existeTeafFinalizadoPor(teaf.getOrdemServico()));
    }

    @Test
    void processoEletronicoMostraOsAnexosNoHistoricoEJuntaOsPdfs() throws IOException {
        OrdemServicoEntity ordem = andamento(PapelTrabalhoType.TERMO_ENCERRAMENTO).getOrdemServico();
        ProcessoEletronicoEntity processo = processoEletronico(ordem);
        // Both attachments go through the service, in this order; their timestamps come from
        // LocalDateTime.now() at each call, so the second is not earlier than the first.
        anexo(processo, "Contrato social");
        anexo(processo, "Livro fiscal");

        descarrega();
        ProcessoEletronicoEntity relido = ProcessoEletronicoRepository.getInstance().find(processo.getId());
        // The ordered list must keep the attachment order: "Contrato social" first, then "Livro
        // fiscal".
        assertEquals(List.of("Contrato social", "Livro fiscal"), relido.getListaProcessoEletronicoItemOrdemData().stream()
                .map(ProcessoEletronicoItemEntity::getNomeDocumento).toList());
        try (PDDocument pdf = PDDocument.load(ProcessoEletronicoService.getInstance().imprimeProcessoEletronico(relido).readAllBytes())) {
            // Each attachment is a one-page PDF, so the printed process has exactly two pages, in
            // the same order as the history.
            assertEquals(2, pdf.getNumberOfPages());
            String texto = new PDFTextStripper().getText(pdf);
            assertTrue(texto.indexOf("Contrato social") < texto.indexOf("Livro fiscal"), texto);
        }
    }

    @Test
    void envioAoSeiRegistraOsDocumentosEnviadosETiraOsDosDisponiveis() throws IOException {
        // Inserts a client municipality row for tenant 9301 with a native query; the following
        // line switches the tenant, so the order and attachment created afterwards belong to 9301.
        bean(EntityManager.class).createNativeQuery("INSERT INTO admfis.tb_municipiocliente (id_municipiocliente, multitenant_id, cd_municipio, nm_municipio)"
                + " VALUES (9301, 9301, 3509502, 'Campinas')").executeUpdate();
        MultiTenant.getInstance().set(9301L);
        // CPQ.SEI.ATIVO is set only for this test; the finally block clears it even when an
        // assertion fails, so other tests in the same JVM do not see it. The tenant needs no
        // restore, because the next test sets it again in Cadastros and in contexto().
        System.setProperty("CPQ.SEI.ATIVO", "S");
        try {
            AndamentoEntity ai = andamento(PapelTrabalhoType.TERMO_AUTO_INFRACAO);
            anexo(processoEletronico(ai.getOrdemServico()), "Contrato social");
            descarrega();
            // The only attachment of the order's electronic process shows up as the only document
            // available to send.
            List<EnvioManualSeiBean> disponiveis = AndamentoSeiService.getInstance().geraDisponivel(AndamentoRepository.getInstance().find(ai.getId()));
            assertEquals(List.of("Contrato social"), disponiveis.stream().map(EnvioManualSeiBean::getDescricao).toList());

            AndamentoEntity relido = AndamentoRepository.getInstance().find(ai.getId());
            EnvioManualSeiBean escolhido = disponiveis.get(0);
            // The sending record copies type, id, description and timestamp from the chosen
            // available item; ordem 1 places it first in the sending.
            AndamentoSeiEntity enviado = AndamentoSeiService.getInstance().createEntity();
            enviado.setAiNldTcd(relido);
            enviado.setTipoEnvioManualSei(escolhido.getTipo());
            enviado.setIdReferencia(escolhido.getId());
            enviado.setDescricaoReferencia(escolhido.getDescricao());
            enviado.setDataHoraReferencia(escolhido.getDataHora());
            enviado.setOrdem(1);
            // After this call, the next assertions expect the document among the selected ones and
            // no longer among the available ones.
            SistemaExternoAdmfisFacade.getInstance().enviaDocumentos(relido, List.of(enviado));

            descarrega();
            AndamentoEntity depois = AndamentoRepository.getInstance().find(ai.getId());
            assertEquals(List.of("Contrato social"), AndamentoSeiService.getInstance().geraSelecionado(depois).stream()
                    .map(EnvioManualSeiBean::getDescricao).toList());
            assertTrue(AndamentoSeiService.getInstance().geraDisponivel(depois).isEmpty());
        } finally {
            System.clearProperty("CPQ.SEI.ATIVO");
        }
    }

    // ---- dados ------------------------------------------------------------------------------------------------------

    /** Documento finalizado do papel de trabalho numa ordem de serviço em andamento com um auditor. */
    private static AndamentoEntity andamento(PapelTrabalhoType papelTrabalho) {
        // One number from the sequence makes the order code, protocol, auditor login, user and
        // taxpayer of this call unique, for example 901 gives "901/2024" and "P-901".
        long numero = SEQUENCIA.incrementAndGet();
        AuditorEntity auditor = Dados.auditor("qualidade" + numero);
        OrdemServicoEntity ordem = new OrdemServicoEntity();
        ordem.setCodigo(numero + "/2024");
        ordem.setCodigoProtocolo("P-" + numero);
        ordem.setTipoAcaoFiscal(AcaoFiscalType.AUDITORIA_FISCAL);
        ordem.setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        ordem.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        ordem.setPrazo(120L);
        ordem.setStatus(StatusOrdemServicoType.ANDAMENTO);
        ordem.setTipoDistribuicao(DistribuicaoType.MANUAL);
        ordem.setDataHoraEmissao(LocalDateTime.of(2024, 3, 1, 9, 30));
        ordem.setQuantidadeAuditor(1);
        ordem.setNivelPontuacaoProdutividade(PesoType.UM);
        ordem.setTipoProtocolo(ProcessoAdministrativoType.DIGITAL);
        ordem.setUsuarioAbertura(Dados.usuario("gestor" + numero));
        ordem.setSujeitoPassivo(Dados.sujeitoPassivo(numero, "IM" + numero));
        OrdemServicoAuditorEntity designado = new OrdemServicoAuditorEntity();
        designado.setOrdemServico(ordem);
        designado.setAuditor(auditor);
        // Exactly one designated auditor; mensagem() takes the first element of this set as the
        // message recipient.
        ordem.setListaAuditor(new HashSet<>(Set.of(designado)));
        grava(ordem);
        AndamentoEntity andamento = new AndamentoEntity();
        andamento.setOrdemServico(ordem);
        andamento.setPapelTrabalho(papelTrabalho);
        andamento.setCodigo(numero + "/2024");
        andamento.setCodigoProtocolo(ordem.getCodigoProtocolo());
        andamento.setDataLavratura(LocalDateTime.of(2024, 6, 3, 10, 0));
        andamento.setPrazoDiasEntregaDocumento(5);
        // FINALIZADO is the default status; a test that needs another status changes it on the
        // returned managed entity.
        andamento.setStatusEmissaoDocumento(StatusEmissaoDocumentoType.FINALIZADO);
        return grava(andamento);
    }

    private static ProcessoEletronicoEntity processoEletronico(OrdemServicoEntity ordem) {
        ProcessoEletronicoEntity processo = new ProcessoEletronicoEntity();
        // The electronic process takes the code of its order.
        processo.setCodigo(ordem.getCodigo());
        processo.setOrdemServico(ordem);
        return grava(processo);
    }

    /** Anexo de uma página (PDF com o nome) gravado pelo serviço, como o upload da tela do processo eletrônico. */
    private static void anexo(ProcessoEletronicoEntity processo, String nome) throws IOException {
        // Builds a one-page PDF whose only text is the name, in Helvetica 12 at (50, 700), so
        // PDFTextStripper later finds the name in the printed process.
        try (PDDocument pdf = new PDDocument(); ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
            PDPage pagina = new PDPage();
            pdf.addPage(pagina);
            try (PDPageContentStream conteudo = new PDPageContentStream(pdf, pagina)) {
                conteudo.beginText();
                conteudo.setFont(PDType1Font.HELVETICA, 12);
                conteudo.newLineAtOffset(50, 700);
                conteudo.showText(nome);
                conteudo.endText();
            }
            pdf.save(bytes);
            ProcessoEletronicoItemArquivoEntity item = new ProcessoEletronicoItemArquivoEntity();
            item.setProcessoEletronico(processo);
            item.setTipo(ProcessoEletronicoType.ANEXO);
            item.setNomeDocumento(nome);
            item.setDataHora(LocalDateTime.now());
            item.setDocumento(bytes.toByteArray());
            // Saved through the service, not with grava, so whatever the service does on insert
            // also runs.
            ProcessoEletronicoItemArquivoService.getInstance().insert(item);
        }
    }

    /**
     * aprovado has three states used by the tests: null (no result), true (approved) and false
     * (rejected).
     */
    private static AndamentoQualidadeEntity avaliacao(AndamentoEntity andamento, Boolean aprovado, String observacao) {
        AndamentoQualidadeEntity avaliacao = AndamentoQualidadeService.getInstance().createEntity();
        avaliacao.setAndamento(andamento);
        avaliacao.setAprovado(aprovado);
        avaliacao.setObservacao(observacao);
        return avaliacao;
    }

    /** A mensagem interna que a avaliação mandou ao auditor da ordem. */
    private static CommunicationEntity mensagem(AndamentoQualidadeEntity avaliacao) {
        // Flushes first, so the search sees the message written during the review.
        descarrega();
        Long auditor = avaliacao.getAndamento().getOrdemServico().getListaAuditor().iterator().next().getAuditor().getUsuario().getId();
        // Messages are found by their "code" field equal to the review id. Exactly one must exist,
        // and it must be addressed to the user of the order's only auditor.
        List<CommunicationEntity> mensagens = CommunicationService.getInstance().getRepository().searchAllBy("code", avaliacao.getId());
        assertEquals(1, mensagens.size());
        assertEquals(auditor, mensagens.get(0).getTo());
        return mensagens.get(0);
    }

    // ---- fluxo ------------------------------------------------------------------------------------------------------

    /** Instância parada na tarefa de nome dado, posta no contexto de tarefa (como ao abri-la na lista de tarefas). */
    private static String tarefa(AndamentoEntity andamento, String nome) {
        // Map.of rejects null values and duplicate keys, so the order and the document must
        // already have ids, and the document's own variable name must differ from the other three
        // keys. That variable carries the document id under the name its type defines, for example
        // idAndamentoTeaf for a TEAF.
        Map<String, Object> variaveis = Map.of("idOrdemServico", andamento.getOrdemServico().getId(), "tarefa", nome,
                "idMultiTenant", TENANT.toString(), andamento.getPapelTrabalho().getVariavelBpmIdAndamento(), andamento.getId());
        // The order id is the business key; the instance waits at its single user task.
        String instancia = motor.getRuntimeService().startProcessInstanceByKey(FLUXO, andamento.getOrdemServico().getId().toString(), variaveis).getId();
        // singleResult works because the process has exactly one user task; its id becomes the
        // BpmService task context that the service completes.
        BpmService.getInstance().setTaskContext(motor.getTaskService().createTaskQuery().processInstanceId(instancia).singleResult().getId());
        return instancia;
    }

    private static boolean concluida(String instancia) {
        // Zero open tasks means the only task was completed, and with it the instance ended.
        return motor.getTaskService().createTaskQuery().processInstanceId(instancia).count() == 0;
    }

    private static Object variavel(String instancia, String nome) {
        // Read from history, which still holds the variables after the instance ends. A missing
        // variable gives a null result, and getValue then fails the test with an exception.
        return motor.getHistoryService().createHistoricVariableInstanceQuery().processInstanceId(instancia).variableName(nome)
                .singleResult().getValue();
    }
}
