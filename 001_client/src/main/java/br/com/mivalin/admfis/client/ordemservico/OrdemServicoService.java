/*
 * Manages service orders and keeps each one in step with a Camunda process instance whose business
 * key is the order id. An edit compares a detached copy of the stored order with the edited one
 * and turns each difference into HTML-marked text. It records that text and may issue a
 * complementary code, fire CDI productivity and notification events, and then push workflow
 * variables or swap task candidates. Lifecycle calls (flow start, cancellation, closing by lapse
 * of time, extension, suspension and reactivation, return analysis) set the status and the user
 * and time fields, save the order, and usually complete or delete the current BPM task.
 * iniciaInstanciaFluxoBpm must have started the flow before the methods that look an instance up
 * by business key can find one. Validation methods throw ValidationException with bundle messages,
 * and the rest build report beans, internal messages and DEC deliveries.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.comunicacaointerno.ComunicacaoMensagemType;
import br.com.mivalin.admfis.client.dec.DadosEnvioDec;
import br.com.mivalin.admfis.client.dec.EnvioAdmfisDec;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.client.externo.dsf.notafiscal.DsfNotaFiscalLegadoService;
import br.com.mivalin.admfis.client.parametro.ParametroDistribuicaoOrdemServicoAposAbertura;
import br.com.mivalin.admfis.client.parametro.ParametroExisteRelatorioFinalFiscalizacao;
import br.com.mivalin.admfis.client.parametro.ParametroPermiteRetornoOrdemServico;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiSetorQualidade;
import br.com.mivalin.admfis.client.parametro.ParametroUltimoIdOrdemServicoUsaGratificacaoPorNivel;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.qdc.BaseValorAtividadeEntity;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity_;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoRepository;
import br.com.mivalin.admfis.client.qdc.ValorProprioAtividadeRepository;
import br.com.mivalin.admfis.client.qdc.ValorProprioAtividadeEntity_;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity_;
import br.com.mivalin.admfis.client.qualificador.AdmfisCiencia;
import br.com.mivalin.admfis.client.qualificador.AdmfisLancamentoProdutividade;
import br.com.mivalin.admfis.client.qualificador.AdmfisOrdemServicoComplementar;
import br.com.mivalin.admfis.client.qualificador.ProdutividadeAutomaticoQualifier;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalLancamentoBean;
import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalSituacaoBean;
import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalTempoMedioConclusaoBean;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.suspensao.SuspensaoEntity;
import br.com.mivalin.admfis.client.suspensao.SuspensaoRepository;
import br.com.mivalin.admfis.client.task.AcaoTaskType;
import br.com.mivalin.admfis.client.task.BpmAdmfisService;
import br.com.mivalin.admfis.client.task.OrdemServicoTaskCache;
import br.com.mivalin.admfis.client.type.EventoCienciaType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;
import br.com.mivalin.admfis.client.type.StatusAnaliseRetornoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.admfis.client.util.ConstantsAdmfis;
import br.com.mivalin.admfis.client.util.FormatacaoOrdemServicoFiscalizadaUtils;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.admfis.client.util.ValidationUtils;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.core.comunicador.Anexo;
import br.com.mivalin.core.comunicador.FormatoArquivoType;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.fiscalizacao.FiscalizacaoCorporativoEntity;
import br.com.mivalin.corporativo.fiscalizacao.FiscalizacaoCorporativoEntity_;
import br.com.mivalin.corporativo.fiscalizacao.FiscalizacaoCorporativoRepository;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoRepository;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoRepository;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.communication.CommunicationEntity;
import br.com.jarch.core.crud.communication.CommunicationService;
import br.com.jarch.core.crud.communication.MessageBuilder;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.jpa.api.AttributeJpql;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.util.CharacterUtils;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.StringUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.event.Event;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.transaction.Transactional;

import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.runtime.ProcessInstance;

import static br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_.codigo;
import static br.com.jarch.core.util.BundleUtils.messageBundle;
import static br.com.jarch.core.util.BundleUtils.messageBundleParam;
import static java.util.Comparator.comparing;

@JArchService
public class OrdemServicoService extends CrudService<OrdemServicoEntity, OrdemServicoRepository> {

    /**
     * Cache of order data attached to BPM tasks; ajustaChamadaBpm refreshes it after every
     * alteration, even when no workflow variables are sent.
     */
    @Inject
    private OrdemServicoTaskCache ordemServicoTaskCache;

    /**
     * Productivity event qualified with CANCELAMENTO_OS_CHEFIA, fired by cancelaOrdemServico only
     * after the cancelled state has been saved through change.
     */
    @Inject
    @AdmfisLancamentoProdutividade(ProdutividadeAutomaticoType.CANCELAMENTO_OS_CHEFIA)
    private Event<OrdemServicoEntity> cancelamentoOrdemServicoEvent;

    /**
     * Fired by registraCienciaAuditor with the reloaded and saved order, once the logged auditor's
     * acknowledgement date and note are set.
     */
    @Inject
    @AdmfisCiencia(EventoCienciaType.INCLUIR)
    private Event<OrdemServicoEntity> adicionaCienciaOrdemServicoEvent;

    /**
     * Fired each time a complementary code has been generated and saved, from both
     * alteraOrdemServico and prorrogaOrdemServico.
     */
    @Inject
    @AdmfisOrdemServicoComplementar
    private Event<OrdemServicoEntity> ordemServicoComplementarEvent;

    /**
     * Looks the bean up through CDI on every call, so static helpers and code without injection
     * can reach the service.
     */
    public static OrdemServicoService getInstance() {
        return CDI.current().select(OrdemServicoService.class).get();
    }

    @Transactional
    public void alteraOrdemServico(OrdemServicoEntity ordemServico) {
        // Snapshot of the stored order, loaded and detached before anything is validated or saved,
        // so the comparisons below see the database state rather than the edited entity with the
        // same id.
        var ordemServicoAnterior = (OrdemServicoEntity) loadCrudAndDetach(ordemServico.getId());

        // Validation runs before any text is built or any state is saved, so a rejected edit
        // leaves no alteration record, workflow change or event behind.
        validaAlteracaoTributo(ordemServico);
        validaGratificacaoPorNivel(ordemServico);

        // Each part returns an empty string when its field is unchanged. The separator depends
        // only on whether text has already built up, so an empty later part still appends a space:
        // a subject change followed by seven unchanged parts yields the subject text plus seven
        // spaces, which is still non-empty.
        var naturezaAlteracao = geraNaturezaAlteracaoSujeitoPassivo(ordemServicoAnterior, ordemServico);
        naturezaAlteracao = naturezaAlteracao + (naturezaAlteracao.isEmpty() ? "" : " ") + geraNaturezaAlteracaoTipoAcaoFiscal(ordemServicoAnterior, ordemServico);
        naturezaAlteracao = naturezaAlteracao + (naturezaAlteracao.isEmpty() ? "" : " ") + geraNaturezaAlteracaoTipoProcedimento(ordemServicoAnterior, ordemServico);
        naturezaAlteracao = naturezaAlteracao + (naturezaAlteracao.isEmpty() ? "" : " ") + geraNaturezaAlteracaoProtocolo(ordemServicoAnterior, ordemServico);
        naturezaAlteracao = naturezaAlteracao + (naturezaAlteracao.isEmpty() ? "" : " ") + geraNaturezaAlteracaoObservacao(ordemServicoAnterior, ordemServico);
        naturezaAlteracao = naturezaAlteracao + (naturezaAlteracao.isEmpty() ? "" : " ") + geraNaturezaAlteracaoObjetivoFiscalizacao(ordemServicoAnterior, ordemServico);
        naturezaAlteracao = naturezaAlteracao + (naturezaAlteracao.isEmpty() ? "" : " ") + geraNaturezaAlteracaoTributo(ordemServicoAnterior, ordemServico);
        naturezaAlteracao = naturezaAlteracao + (naturezaAlteracao.isEmpty() ? "" : " ") + geraNaturezaAlteracaoAuditor(ordemServicoAnterior, ordemServico);

        // Defaults to a new, unsaved alteration entity rather than null, so ajustaChamadaBpm
        // always receives an object; only a non-empty description produces a recorded alteration.
        var ordemServicoAlteracao = new OrdemServicoAlteracaoEntity();
        if (!naturezaAlteracao.isEmpty()) {
            ordemServicoAlteracao = OrdemServicoAlteracaoService.getInstance().geraAlteracaoOrdemServico(ordemServico, naturezaAlteracao);
        }

        // When the auditor set differs, each auditor without acknowledgement is stamped as
        // acknowledged now, and quantidadeAuditor is reset to the list size so the size rule in
        // isAuditorInvalido holds on later saves; BPM task candidates are then moved to the new
        // team.
        if (isTemAlteracaoAuditor(ordemServico, ordemServicoAnterior)) {
            ordemServico.getListaAuditor().stream().filter(OrdemServicoAuditorEntity::isNaoTemCiencia).forEach(a -> a.setDataCiencia(LocalDateTime.now()));
            ordemServico.setQuantidadeAuditor(ordemServico.getListaAuditor().size());
            alteraUsuarioEnvolvidoTask(ordemServico, ordemServicoAnterior);
        }

        // The decision takes the previous state, so it uses the TIAF acknowledgement or reception
        // that existed before the edit. The complementary code is assigned before change, so it is
        // saved with the edit and the events below see it.
        if (isDeveGerarOrdemServicoComplementar(naturezaAlteracao, ordemServicoAnterior)) {
            geraCodigoComplementar(ordemServico);
            change(ordemServico);

            var produtividade = new ProdutividadeAutomaticoQualifier(ProdutividadeAutomaticoType.ALTERACAO_OS_CHEFIA) {
            };
            // Productivity for ALTERACAO_OS_CHEFIA is fired through the BeanManager with an
            // anonymous qualifier instance, then the complementary-order event follows.
            CDI.current().getBeanManager().fireEvent(ordemServico, produtividade);
            ordemServicoComplementarEvent.fire(ordemServico);

            // The electronic process document for the complementary alteration is generated only
            // when no BPM task is in context.
            if (BpmService.getInstance().isNotTaskContext()) {
                ProcessoEletronicoService.getInstance().geraOrdemServicoComplementarAlteracao(ordemServicoAlteracao, ordemServico);
            }
        } else {
            // Without a complementary order the edit is saved and keeps its existing code.
            change(ordemServico);
        }

        // Workflow synchronisation runs last, after the entity and the alteration exist, so the
        // variables carry the saved auditors and the alteration id.
        ajustaChamadaBpm(ordemServico, ordemServicoAlteracao);
    }

    public void apagaInstanciaFluxoBpm(OrdemServicoEntity ordemServico) {
        // Uses the bundle text for a deleted order as the deletion reason.
        apagaInstanciaFluxoBpm(ordemServico, messageBundle("label.ordemServicoExcluida"));
    }


    public void apagaInstanciaFluxoBpm(OrdemServicoEntity ordemServico, String mensagem) {
        // Finds the tasks of the order's process definition whose variable codigoOrdemServico
        // matches the order code, then deletes the process instance of the first one. If no such
        // task exists, nothing happens. Unlike most methods here, it locates the flow by code, not
        // by the id business key.
        BpmService.getInstance().filterTaskVariables(ordemServico.getBpmProcessDefinitionKey(), Map.of("codigoOrdemServico", ordemServico.getCodigo())).stream().findFirst()
                .ifPresent(t -> BpmService.getInstance().deleteProcessInstance(t.getProcessInstanceId(), mensagem));
    }

    @Transactional
    public void cancelaOrdemServico(OrdemServicoEntity ordemServico) {
        // Requires a logged-in user, because the Optional from getUserInformation is read with
        // get. The status and the cancellation user and time are saved before the event fires, so
        // listeners see a cancelled order.
        ordemServico.setStatus(StatusOrdemServicoType.CANCELADA);
        ordemServico.getDadosCancelamento().setUsuarioCancelamentoId(getUserInformation().get().getId());
        ordemServico.getDadosCancelamento().setDataCancelamento(LocalDateTime.now());
        change(ordemServico);

        cancelamentoOrdemServicoEvent.fire(ordemServico);

        // Three outcomes. Inside an end task, the task is finished with idOrdemServico. Outside
        // any task, the cancellation document is generated and the whole process instance is
        // deleted. Inside a task that is not an end task, nothing further is done to the workflow.
        var task = BpmService.getInstance().getTaskContext();
        if (task.isPresent() && task.get().isEndTask()) {
            AcaoTaskType.FINALIZA_TAREFA.executa(Map.of("idOrdemServico", ordemServico.getId()));
        } else if (task.isEmpty()) {
            ProcessoEletronicoService.getInstance().geraOrdemServicoCancelado(ordemServico);
            apagaInstanciaFluxoBpm(ordemServico, messageBundle("label.ordemServicoCancelada"));
        }
    }

    private void ajustaChamadaBpm(OrdemServicoEntity ordemServico, OrdemServicoAlteracaoEntity ordemServicoAlteracao) {
        // Only orders whose status still allows alteration get workflow variables; the task cache
        // below is refreshed in every case.
        if (ordemServico.isStatusPermiteAlterar()) {
            var variavelBpm = new HashMap<String, Object>();
            variavelBpm.put("idAuditores", ordemServico.getListaIdAuditoresWorkflow());
            variavelBpm.put("cpfCnpjSujeitoPassivo", ordemServico.getSujeitoPassivo().getCpfCnpj());
            variavelBpm.put("razaoSocialSujeitoPassivo", ordemServico.getRazaoSocialSujeitoPassivo());
            variavelBpm.put("auditoria", ordemServico.isProcedimentoAuditoriaFiscal());
            variavelBpm.put("diligencia", ordemServico.isDiligencia());
            // For calls from alteraOrdemServico this is always true, since that method passes a
            // non-null entity even when no alteration was recorded.
            if (ordemServicoAlteracao != null) {
                variavelBpm.put("idOrdemServicoAlteracao", ordemServicoAlteracao.getId());
            }
            // Inside an end task, the variables go to the task action. Otherwise they are written
            // onto the running instance found by the business key equal to the order id, and a
            // missing instance is ignored.
            var taskBean = BpmService.getInstance().getTaskContext();
            if (taskBean.isPresent() && taskBean.get().isEndTask()) {
                AcaoTaskType.getInstance().executa(variavelBpm);
            } else {
                BpmService.getInstance().getProcessInstanceBusinessKey(ordemServico.getBpmProcessDefinitionKey(), ordemServico.getId().toString())
                        .ifPresent(pi -> BpmService.getInstance().setVariablesRuntimeService(pi.getProcessInstanceId(), variavelBpm));

            }
        }
        ordemServicoTaskCache.atualizaOrdemServicoTask(ordemServico);
    }

    public void distribuiSemFinalizarTarefaBpm(Long id) {
        // Marks the order as distributed and fires the distribution productivity event without
        // completing any BPM task.
        var ordemServico = getRepository().find(id);
        distribuiOrdemServico(ordemServico);
    }

    @Transactional
    public void encerraDecursoPrazo(OrdemServicoEntity ordemServico) {
        // Requires a logged-in user, as in cancelaOrdemServico. The closure by lapse of time is
        // saved before the task is finished, so the workflow continues from a persisted state.
        ordemServico.setStatus(StatusOrdemServicoType.ENCERRADA_DECURSO_PRAZO);
        ordemServico.getDadosEncerramentoDecursoPrazo().setUsuarioEdp(getUserInformation().get().getId());
        ordemServico.getDadosEncerramentoDecursoPrazo().setDataHoraEdp(LocalDateTime.now());
        change(ordemServico);
        AcaoTaskType.FINALIZA_TAREFA.executa(Map.of("idOrdemServico", ordemServico.getId()));
    }

    public List<RelatorioAcaoFiscalLancamentoBean> geraListaRelatorioAcaoFiscalLancamentoBean(Collection<OrdemServicoEntity> listaOrdemServico, boolean agrupaCnae) {
        // Only orders with at least one AI/NLD/TCD progress entry that has acknowledgement enter
        // this report.
        var lista = listaOrdemServico.stream().filter(os -> os.getListaAndamento().stream().anyMatch(AndamentoEntity::isAiNldTcdComCiencia)).collect(Collectors.toList());
        var result = new ArrayList<RelatorioAcaoFiscalLancamentoBean>();
        for (var ordemServico : lista) {
            // With CNAE grouping, one bean is built per distinct activity from the order's credit
            // statements, each after writing that activity into the order, and the field keeps the
            // last activity afterwards. If the field is still null at the check below (grouping
            // off, or no activity found), a single ungrouped bean is added instead.
            if (agrupaCnae) {
                for (var atividade : listaAtividade(ordemServico)) {
                    ordemServico.setAtividadeRelatorio(atividade);
                    result.add(new RelatorioAcaoFiscalLancamentoBean(ordemServico));
                }
            }
            if (ordemServico.getAtividadeRelatorio() == null) {
                result.add(new RelatorioAcaoFiscalLancamentoBean(ordemServico));
            }
        }

        return result;
    }

    public List<RelatorioAcaoFiscalSituacaoBean> geraListaRelatorioAcaoFiscalSituacaoBean(Collection<OrdemServicoEntity> listaOrdemServico, boolean agrupaCnae) {
        // Same grouping rule as the launch report but without the acknowledgement filter, so each
        // given order yields at least one bean unless its activity field was already set.
        var result = new ArrayList<RelatorioAcaoFiscalSituacaoBean>();
        for (var ordemServico : listaOrdemServico) {
            if (agrupaCnae) {
                for (var atividade : listaAtividade(ordemServico)) {
                    ordemServico.setAtividadeRelatorio(atividade);
                    result.add(new RelatorioAcaoFiscalSituacaoBean(ordemServico));
                }
            }
            if (ordemServico.getAtividadeRelatorio() == null) {
                result.add(new RelatorioAcaoFiscalSituacaoBean(ordemServico));
            }
        }
        return result;
    }

    public List<RelatorioAcaoFiscalTempoMedioConclusaoBean> geraListaRelatorioTempoMedioConclusaoBean(Collection<OrdemServicoEntity> listaOrdemServico) {
        // One bean per order, in the collection's iteration order, with no filtering.
        List<RelatorioAcaoFiscalTempoMedioConclusaoBean> listaRetorno = new ArrayList<>();
        listaOrdemServico.forEach(ordemServico -> listaRetorno.add(new RelatorioAcaoFiscalTempoMedioConclusaoBean(ordemServico)));
        return listaRetorno;
    }

    public void gravaCienciaTiaf(AndamentoEntity andamento) {
        // Only progress entries that are TIAF acknowledgements matter. The order is reloaded by id
        // and the acknowledgement time is copied onto it, then merged directly through the
        // EntityManager instead of change. A missing order is silently ignored.
        if (!andamento.isCienciaTiaf()) {
            return;
        }
        var ordemServico = getRepository().searchAnyBy("id", andamento.getOrdemServico().getId());
        if (ordemServico.isPresent()) {
            var ordemServicoEntity = ordemServico.get();
            ordemServicoEntity.setDataHoraCienciaTiaf(andamento.getDataHoraCiencia());
            getRepository().getEntityManager().merge(ordemServicoEntity);
        }
    }

    @Transactional
    public void iniciaInstanciaFluxoBpm(OrdemServicoEntity ordemServico) {
        // The emission status is set to FINALIZADO and saved before the remaining checks, so any
        // later call returns here. This holds even for a call that was made while the order was
        // not open and started no flow.
        if (ordemServico.getStatusEmissaoDocumento().isFinalizado()) {
            return;
        }

        alteraStatusEmissaoDocumento(ordemServico, StatusEmissaoDocumentoType.FINALIZADO);

        // The process business key is the order id as text. ajustaChamadaBpm,
        // regularizaAgendamentoDistribuicao and alteraUsuarioEnvolvidoTask find the instance by
        // this same key, and the existence check keeps a second instance from being started.
        if (!ordemServico.isAberta() || BpmService.getInstance().existsBusinessKey(ordemServico.getBpmProcessDefinitionKey(), ordemServico.getId().toString())) {
            return;
        }

        // Without a scheduling date, distribution is treated as due today: agendamentoDistribuicao
        // below becomes false, since today is not after today.
        var dataAgendamento = ordemServico.getDataAgendamento() == null ? LocalDate.now() : ordemServico.getDataAgendamento();

        var variaveisWorkFlow = new HashMap<String, Object>();
        // The tenant id is sent as text built by string concatenation.
        variaveisWorkFlow.put("idMultiTenant", "" + MultiTenant.getInstance().get());
        variaveisWorkFlow.put("idOrdemServico", ordemServico.getId());
        variaveisWorkFlow.put("codigoOrdemServico", ordemServico.getCodigo());
        variaveisWorkFlow.put("idGestor", ordemServico.getUsuarioAbertura().getId().toString());
        variaveisWorkFlow.put("auditoria", ordemServico.isProcedimentoAuditoriaFiscal());
        variaveisWorkFlow.put("diligencia", ordemServico.isDiligencia());
        variaveisWorkFlow.put("auditorAberturaOrdemServico", ordemServico.getUsuarioAbertura().getId().toString());
        variaveisWorkFlow.put("cienciaTiaf", false);
        variaveisWorkFlow.put("cienciaTeaf", false);
        variaveisWorkFlow.put("acaoFiscalRecepcionada", false);
        variaveisWorkFlow.put("excluiuCienciaAi", false);
        // Timer value for distribution at midnight of the scheduling date, formatted by DateUtils
        // for BPM events.
        variaveisWorkFlow.put("dataHoraDistribuicao", geraDataHoraAgendamentoBpm(dataAgendamento));
        variaveisWorkFlow.put("cpfCnpjSujeitoPassivo", ordemServico.getSujeitoPassivo().getCpfCnpj());
        variaveisWorkFlow.put("razaoSocialSujeitoPassivo", ordemServico.getRazaoSocialSujeitoPassivo());
        variaveisWorkFlow.put("idAuditores", ordemServico.getListaIdAuditoresWorkflow());
        variaveisWorkFlow.put("idSolicitacaoCancelamento", null);
        // One boolean per procedure type lets the process branch on them; only the flag for the
        // order's own type is true.
        variaveisWorkFlow.put("denunciaEspontanea", ordemServico.getTipoProcedimento() == ProcedimentoType.DENUNCIA_ESPONTANEA);
        variaveisWorkFlow.put("analiseParecer", ordemServico.getTipoProcedimento() == ProcedimentoType.ANALISE_PARECER);
        variaveisWorkFlow.put("resumida", ordemServico.getTipoProcedimento() == ProcedimentoType.RESUMIDA);
        variaveisWorkFlow.put("diligenciaDenuncia", ordemServico.getTipoProcedimento() == ProcedimentoType.DILIGENCIA_DENUNCIA);
        variaveisWorkFlow.put("processo", ordemServico.getTipoProcedimento() == ProcedimentoType.PROCESSO);
        // DENUNCIA_ESPONTANEA orders get a different candidate group string; every other type uses
        // AUDITOR.
        variaveisWorkFlow.put("candidateGroupAuditor", ordemServico.getTipoProcedimento() == ProcedimentoType.DENUNCIA_ESPONTANEA ? "XXXXX" : "AUDITOR");
        variaveisWorkFlow.put("agendamentoDistribuicao", dataAgendamento.isAfter(LocalDate.now()));
        variaveisWorkFlow.put("recusaOrdemServico", ParametroAdmfisUtils.isRecusaOrdemServico());
        variaveisWorkFlow.put("cienciaAuditorRaaf", ParametroAdmfisUtils.isCienciaAuditorRaaf());
        variaveisWorkFlow.put("ordemServicoExpirada", false);
        // Durations use the ISO-8601 day form, so a parameter of 15 becomes P15D. The expiry alert
        // length depends on whether the procedure is a fiscal audit or not.
        variaveisWorkFlow.put("prazoExpiracaoOrdemServico", "P" + (ordemServico.isProcedimentoAuditoriaFiscal() ? ParametroAdmfisUtils.getPrazoAlertaExpiracaoOrdemServicoAuditoria() : ParametroAdmfisUtils.getPrazoAlertaExpiracaoOrdemServicoDiligencia()) + "D");
        variaveisWorkFlow.put("prazoExpiracaoRecepcaoOrdemServico", "P" + ParametroAdmfisUtils.getPrazoExpiracaoRecepcaoOrdemServico() + "D");
        variaveisWorkFlow.put("prazoExpiracaoEmissaoTiaf", "P" + ParametroAdmfisUtils.getPrazoExpiracaoEmissaoTiaf() + "D");
        variaveisWorkFlow.put("prazoExpiracaoCienciaDocumento", "P" + ParametroAdmfisUtils.getPrazoAlertaExpiracaoCienciaDocumento() + "D");
        // Municipality parameters are copied into the process at start, so later parameter changes
        // do not reach flows that are already running.
        variaveisWorkFlow.put("setorQualidade", ParametroPossuiSetorQualidade.getInstance().getValue());
        variaveisWorkFlow.put("distribuicaoManual", ParametroDistribuicaoOrdemServicoAposAbertura.getInstance().getValue());
        variaveisWorkFlow.put("permiteRetornoOrdemServico", ParametroPermiteRetornoOrdemServico.getInstance().getValue());
        variaveisWorkFlow.put("existeRff", ParametroExisteRelatorioFinalFiscalizacao.getInstance().getValue());
        // True only for the municipality checked by PrefeituraUtils.isCampinas.
        variaveisWorkFlow.put("controversoIncontroverso", PrefeituraUtils.isCampinas());

        // Starts an instance of the order's process definition with the order id as business key
        // and all the variables above.
        BpmService.getInstance().startProcessInstanceByKey(ordemServico.getBpmProcessDefinitionKey(), ordemServico.getId().toString(), variaveisWorkFlow);
    }

    /**
     * Saves at once through change; the FINALIZADO guard in iniciaInstanciaFluxoBpm depends on
     * this persistence.
     */
    @Transactional
    public void alteraStatusEmissaoDocumento(OrdemServicoEntity ordemServico, StatusEmissaoDocumentoType statusEmissaoDocumento) {
        ordemServico.setStatusEmissaoDocumento(statusEmissaoDocumento);
        change(ordemServico);
    }

    @Transactional
    public void prorrogaOrdemServico(ProrrogacaoEntity prorrogacao) {
        // Acts only when the BPM service reports the finalize-task context as checked; otherwise
        // the extension is ignored without error.
        if (!BpmService.getInstance().isCheckedFinalizeTaskContext()) {
            return;
        }

        // Reloaded with its collections initialized, so adding the days, recording the alteration
        // and firing the events all work on a complete entity.
        OrdemServicoEntity ordemServico = getRepository().searchOneAndInitializeCollectionsBy(prorrogacao.getOrdemServico().getId());
        ordemServico.adicionaPrazo(prorrogacao.getPrazo());

        // The description is the request text, a newline, then the bundle message with the days
        // both as a number and written out: 30 days passes #30 plus NumberUtils' extended form of
        // 30.
        var naturezaAlteracao = prorrogacao.getAvaliacao().getSolicitacao().getDescricao();
        naturezaAlteracao = naturezaAlteracao + "\n" + messageBundleParam("message.prorrogacaoPrazoDeDias",
                "#" + prorrogacao.getPrazo(), "#" + NumberUtils.numberExtensive(prorrogacao.getPrazo().longValue()));
        OrdemServicoAlteracaoService.getInstance().geraAlteracaoOrdemServico(ordemServico, naturezaAlteracao);

        // An extension always produces a complementary code and an alteration record, with none of
        // the TIAF-acknowledgement or reception checks that alteraOrdemServico applies.
        geraCodigoComplementar(ordemServico);
        change(ordemServico);

        CDI.current().getBeanManager().fireEvent(ordemServico, new ProdutividadeAutomaticoQualifier(ProdutividadeAutomaticoType.PRORROGACAO_OS_CHEFIA) {
        });

        ordemServicoComplementarEvent.fire(ordemServico);
    }

    public void regularizaAgendamentoDistribuicao(OrdemServicoEntity ordemServico) {
        // Distributed orders keep their timer values; only undistributed ones are adjusted.
        if (ordemServico.isDistribuida()) {
            return;
        }

        BpmService.getInstance().getProcessInstanceBusinessKey(ordemServico.getBpmProcessDefinitionKey(), ordemServico.getId().toString()).ifPresent(pi -> {
            // A null, current or past date turns scheduled distribution off. A future date turns
            // it on and resets the timer to midnight of that date, so moving the schedule to
            // tomorrow sets true and tomorrow at 00:00. Without an instance nothing happens.
            if (ordemServico.getDataAgendamento() == null || ordemServico.getDataAgendamento().isEqual(LocalDate.now()) || ordemServico.getDataAgendamento().isBefore(LocalDate.now())) {
                BpmService.getInstance().setVariableRuntimeService(pi.getId(), "agendamentoDistribuicao", false);
            } else {
                BpmService.getInstance().setVariableRuntimeService(pi.getId(), "agendamentoDistribuicao", true);
                BpmService.getInstance().setVariableRuntimeService(pi.getId(), "dataHoraDistribuicao", geraDataHoraAgendamentoBpm(ordemServico.getDataAgendamento()));
            }
        });
    }

    private static String geraDataHoraAgendamentoBpm(LocalDate dataAgendamento) {
        // Midnight of the given date, turned into the text format BpmService uses for event
        // timers.
        return DateUtils.toDateTimeEventBpm(dataAgendamento.atTime(0, 0, 0));
    }

    @Transactional
    public void registraCienciaAuditor(OrdemServicoEntity ordemServico, LocalDateTime dataCienciaAuditor, String observacaoCienciaAuditor) {
        // An open cancellation request blocks the acknowledgement before anything is changed.
        if (SolicitacaoRepository.getInstance().existeSolicitacaoCancelamento(ordemServico)) {
            throw new ValidationException(messageBundle("message.solicitacaoCancelamentoAndamentoOrdemServico"));
        }

        // Reloaded with auditors and progress entries filled, so the saved entity and the fired
        // event carry complete lists.
        OrdemServicoEntity ordemServicoCiencia = getRepository().buscaUmComAuditoresEAndamentosPreenchidoPor(ordemServico.getId());

        // Only the auditor entries whose user is the logged user get the date and note. If that
        // user is not on the team, nothing is stamped, but the event still fires and the task is
        // still completed.
        ordemServicoCiencia.getListaAuditor().stream().filter(a -> a.getAuditor().getUsuario().getId().equals(getUserInformation().get().getId()))
                .forEach(a -> {
                    a.setDataCiencia(dataCienciaAuditor);
                    a.setObservacao(observacaoCienciaAuditor);
                });
        ordemServicoCiencia = change(ordemServicoCiencia);
        adicionaCienciaOrdemServicoEvent.fire(ordemServicoCiencia);

        var mapVariaveis = new HashMap<String, Object>();
        // acaoFiscalRecepcionada is always sent as true. cienciaTiaf is added only for
        // DENUNCIA_ESPONTANEA or ANALISE_PARECER procedures, checked on the order passed in rather
        // than on the reloaded one.
        mapVariaveis.put("acaoFiscalRecepcionada", true);

        if (ordemServico.isDenunciaEspontanea() || ordemServico.isAnaliseParecer()) {
            mapVariaveis.put("cienciaTiaf", true);
        }

        AcaoTaskType.FINALIZA_TAREFA.executa(mapVariaveis);
    }

    public void validaAlteracaoTipoAcaoFiscal(OrdemServicoEntity ordemServico) {
        // getCrudEntityBefore gives the state before the edit, so an order that was a fiscal audit
        // cannot change type whatever the edit sets. Any finalized AI/NLD/TCD also blocks the
        // change.
        OrdemServicoEntity ordemServicoOriginal = ordemServico.getCrudEntityBefore();
        if (ordemServicoOriginal.isProcedimentoAuditoriaFiscal()) {
            throw new ValidationException(messageBundle("message.tipoAcaoFiscalNaoPermitidoAlteracao"));
        }
        if (AndamentoRepository.getInstance().existeAiNldTcdFinalizadoPor(ordemServico)) {
            throw new ValidationException(messageBundle("message.ordemServicoPossuiAiNldTcdEmitidoAlteracaoNaoPermitida"));
        }
    }

    public void validaAlteracaoTipoProcedimentoFiscal(OrdemServicoEntity ordemServico) {
        // Same two rules as validaAlteracaoTipoAcaoFiscal, with a message of its own for the
        // procedure type.
        OrdemServicoEntity ordemServicoOriginal = ordemServico.getCrudEntityBefore();
        if (ordemServicoOriginal.isProcedimentoAuditoriaFiscal()) {
            throw new ValidationException(messageBundle("message.tipoProcedimentoFiscalNaoPermitidoAlteracao"));
        }
        if (AndamentoRepository.getInstance().existeAiNldTcdFinalizadoPor(ordemServico)) {
            throw new ValidationException(messageBundle("message.ordemServicoPossuiAiNldTcdEmitidoAlteracaoNaoPermitida"));
        }
    }

    public void validaCancelamento(OrdemServicoEntity ordemServico) {
        // These rules apply only to a cancelled order with TIAF acknowledgement; any other order
        // passes. Cancellation is refused before the closing deadline (on the deadline day itself
        // it passes, since isBefore is false) and when any active AI/NLD/TCD has acknowledgement.
        if (!ordemServico.isCienciaTiaf() || !ordemServico.isCancelada()) {
            return;
        }

        if (LocalDate.now().isBefore(ordemServico.getDataLimiteEncerramento())) {
            throw new ValidationException(messageBundleParam("message.ordemServicoDentroPrazoNaoPodeSerCancelada", messageBundle("label.ordemServico")));
        }

        if (AndamentoRepository.getInstance().buscaTodosAiNldTcdAtivosPor(ordemServico).stream().anyMatch(AndamentoEntity::isCiencia)) {
            throw new ValidationException(messageBundleParam("message.ordemServicoCienciaAiNldTcdNaoPodeSerCancelada", messageBundle("label.ordemServico"),
                    PapelTrabalhoType.TERMO_AUTO_INFRACAO.getDescricao(),
                    PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO.getDescricao(),
                    PapelTrabalhoType.TERMO_CONFISSAO_DEBITO.getDescricao()));
        }
    }

    public void validaInclusao(OrdemServicoEntity ordemServico) {
        // Inclusion-only checks, in order: an open order or recent TEAF for the same taxpayer, a
        // term above the allowed months, then the external process validation. The first failure
        // throws.
        validaFiscalizacaoMesmoContribuinte(ordemServico);
        validaForaDoPrazo(ordemServico);
        SistemaExternoAdmfisFacade.getInstance().validaProcesso(ordemServico);
    }

    public void validaInclusaoAlteracao(OrdemServicoEntity ordemServico) {
        // Shared by inclusion and alteration. The checks run in sequence and the first failing one
        // throws, so a tribute error hides any auditor or schedule error behind it.
        validaTributo(ordemServico);
        validaOrdemServicoCancelada(ordemServico);
        validaDataAgendamento(ordemServico);
        validaAuditorDuplicado(ordemServico);
        validaQuantidadeAuditor(ordemServico);
        validaPlantaoFiscal(ordemServico);
        validaGratificacaoPorNivel(ordemServico);
        validaDocumentosAnexados(ordemServico);
    }

    private void validaDocumentosAnexados(OrdemServicoEntity ordemServico) {
        // Each attached document checks its own file size and throws on failure.
        ordemServico.getListaDocumento().forEach(OrdemServicoDocumentoEntity::validaTamanhoArquivo);
    }

    private void validaGratificacaoPorNivel(OrdemServicoEntity ordemServico) {
        // Applies only when the productivity rule considers action level and the order falls under
        // per-level bonus. Then an objective with no level, or with a level whose id is 0, is
        // rejected.
        if (RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal() && gratificadaPorNivel(ordemServico)
                && ordemServico.getListaOrdemServicoObjetivoFiscalizacao().stream().anyMatch(a -> a.getObjetivoFiscalizacaoNivel() == null || a.getObjetivoFiscalizacaoNivel().getId() == 0)) {
            throw new ValidationException(messageBundle("message.existeObjetivoSemDetalheInformado"));
        }
    }

    private void validaPlantaoFiscal(OrdemServicoEntity ordemServico) {
        // Periodicity is checked only for orders where isPlantaoFiscal is true.
        if (ordemServico.isPlantaoFiscal()) {
            ValidationUtils.validaPeriodicidade(ordemServico);
        }
    }

    private void validaQuantidadeAuditor(OrdemServicoEntity ordemServico) {
        if (isAuditorInvalido(ordemServico)) {
            throw new ValidationException(messageBundle("message.quantidadeAuditorInvalido"));
        }
    }

    private void validaAuditorDuplicado(OrdemServicoEntity ordemServico) {
        if (temAuditorDuplicado(ordemServico)) {
            // The message joins the auditors label with the generic must-be-unique text.
            throw new ValidationException(messageBundle("label.auditores") + " " + messageBundle("message.validacaoExclusivoSingularPlural"));
        }
    }

    private void validaDataAgendamento(OrdemServicoEntity ordemServico) {
        // The rule itself lives in isDataAgendamentoFuturaInvalida, which applies only to open
        // orders with scheduled distribution.
        if (isDataAgendamentoFuturaInvalida(ordemServico)) {
            throw new ValidationException(messageBundle("label.dataAgendamento") + " " + messageBundle("message.dataDeveSerPosteriorHoje"));
        }
    }

    private void validaOrdemServicoCancelada(OrdemServicoEntity ordemServico) {
        // A cancelled order with TIAF acknowledgement cannot be saved through inclusion or
        // alteration.
        if (ordemServico.isCancelada() && ordemServico.isCienciaTiaf()) {
            throw new ValidationException(messageBundle("message.cancelamentoNaoPermitido"));
        }
    }

    private void validaTributo(OrdemServicoEntity ordemServico) {
        // Three tribute rules, checked in order: each tribute must match the order's action type,
        // no code may repeat while the order is open, and a tribute is required except for
        // impugnação, análise parecer, diligência and resumida procedures.
        if (isTemTributoNaoCorrespondenteTipoAcaoFiscal(ordemServico)) {
            throw new ValidationException(messageBundle("message.tributoNaoCorrespondeTipoAcaoFiscal"));
        }
        if (temTributoDuplicado(ordemServico)) {
            throw new ValidationException(messageBundle("label.tributos") + " " + messageBundle("message.validacaoExclusivoSingularPlural"));
        }
        if (!ordemServico.isImpugnacao() && !ordemServico.isAnaliseParecer() && !ordemServico.isDiligencia() && !ordemServico.isResumida() &&
                (ordemServico.getListaOrdemServicoTributo() == null || ordemServico.getListaOrdemServicoTributo().isEmpty())) {
            throw new ValidationException(messageBundle("message.tributoObrigatorio"));
        }
    }

    public void validaSuspensao(OrdemServicoEntity ordemServico) {
        // Blocks when SuspensaoRepository finds a suspension covering today.
        if (SuspensaoRepository.getInstance().exists(ordemServico, LocalDate.now())) {
            throw new ValidationException(messageBundle("message.ordemServicoSuspensa"));
        }
    }

    public Collection<AtividadeCorporativoEntity> listaAtividade(OrdemServicoEntity ordemServico) {
        // Builds the dotted JPQL path valorProprio, quadroDemonstrativoCredito, ordemServico from
        // the metamodel, so the query selects the own-value activity rows of this order's credit
        // statements.
        String filtro = AttributeJpql.of(ValorProprioAtividadeEntity_.valorProprio, ValorQuadroEntity_.quadroDemonstrativoCredito, QuadroDemonstrativoCreditoEntity_.ordemServico).getAttribute();
        // Collected into a Set, so an activity appearing in several statements is listed once, and
        // the order of the result is undefined.
        return ValorProprioAtividadeRepository.getInstance().searchAllBy(filtro, ordemServico).stream().map(BaseValorAtividadeEntity::getAtividade).collect(Collectors.toSet());
    }

    public void suspendeExigibilidade(Long idOrdemServico) {
        // Does nothing unless the parameter enables it; the check below also requires the order to
        // be a fiscal audit.
        if (!ParametroAdmfisUtils.isSuspendeExigibilidade()) {
            return;
        }

        var ordemServico = getRepository().find(idOrdemServico);
        if (!ordemServico.isProcedimentoAuditoriaFiscal()) {
            return;
        }

        var dsfNotaFiscalLegadoService = CDI.current().select(DsfNotaFiscalLegadoService.class).get();
        // The city code is the code of the tenant's municipality record, turned into text by
        // concatenation.
        var codigoCidade = "" + MunicipioClienteCorporativoRepository.getInstance().find(ordemServico.getMultiTenantId()).getCodigo();

        // competências distintas dos períodos dos tributos, anteriores ao mês corrente
        ordemServico.getListaOrdemServicoTributo()
                .stream()
                .flatMap(tributo -> Stream.iterate(YearMonth.from(tributo.getInicio()), ym -> ym.plusMonths(1))
                        .takeWhile(ym -> !ym.isAfter(YearMonth.from(tributo.getFim()))))
                .collect(Collectors.toSet())
                .stream()
                .filter(m -> m.isBefore(YearMonth.now()))
                .forEach(l -> {
                    // Tribute periods from November to February and from January to March of the
                    // following year give November, December, January, February and March once
                    // each. Months not before the current month are dropped, and each remaining
                    // month is formatted as yyyyMM.
                    String competencia = l.format(DateTimeFormatter.ofPattern("yyyyMM"));
                    // Each competence is sent twice, once with A and once with R, for the same
                    // city and municipal registration. Because the months come from a set, they
                    // are not sent in calendar order.
                    dsfNotaFiscalLegadoService.suspendeExigibilidade(
                            codigoCidade,
                            ordemServico.getInscricaoMunicipal(),
                            competencia,
                            "A"
                    );
                    dsfNotaFiscalLegadoService.suspendeExigibilidade(
                            codigoCidade,
                            ordemServico.getInscricaoMunicipal(),
                            competencia,
                            "R"
                    );
                });
    }

    private void alteraUsuarioEnvolvidoTask(OrdemServicoEntity ordemServico, OrdemServicoEntity ordemServicoAnterior) {

        // Camunda's TaskService is taken from CDI to list every task of the order's instance.
        TaskService taskService = CDI.current().select(TaskService.class).get();

        BpmService.getInstance().getProcessInstanceBusinessKey(ordemServico.getBpmProcessDefinitionKey(), ordemServico.getId().toString())
                .ifPresent(pi -> {
                    // For each task, the assignee is cleared, each previous auditor is removed as
                    // candidate and each current one is added. Removal runs first, so auditors who
                    // stay on the team end up as candidates again. The idAuditores variable is
                    // then replaced. Without an instance nothing changes.
                    taskService.createTaskQuery().processInstanceId(pi.getProcessInstanceId()).list().forEach(t -> {
                        BpmService.getInstance().setAssignee(t.getId(), null);
                        ordemServicoAnterior.getListaAuditor().forEach(aud -> BpmService.getInstance().deleteCandidateUser(t.getId(), aud.getAuditor().getUsuario().getId().toString()));
                        ordemServico.getListaAuditor().forEach(aud -> BpmService.getInstance().addCandidateUser(t.getId(), aud.getAuditor().getUsuario().getId().toString()));
                    });

                    BpmService.getInstance().setVariableRuntimeService(pi.getProcessInstanceId(), "idAuditores", ordemServico.getListaIdAuditoresWorkflow());
                });
    }

    private void distribuiOrdemServico(OrdemServicoEntity ordemServico) {
        // Reloaded by id, so the status change and the event use the repository's entity rather
        // than the caller's instance; saved by a direct merge rather than change.
        var ordemServicoDistribuida = getRepository().find(ordemServico.getId());
        ordemServicoDistribuida.setStatus(StatusOrdemServicoType.DISTRIBUIDA);
        getRepository().getEntityManager().merge(ordemServicoDistribuida);

        var produtividade = new ProdutividadeAutomaticoQualifier(ProdutividadeAutomaticoType.DISTRIBUICAO_OS_CHEFIA) {
        };

        // Productivity for DISTRIBUICAO_OS_CHEFIA, fired with the merged order.
        CDI.current().getBeanManager().fireEvent(ordemServicoDistribuida, produtividade);
    }

    private String geraNaturezaAlteracaoAdicaoAuditor(OrdemServicoEntity ordemServico, OrdemServicoEntity ordemServicoAnterior) {
        // Takes the auditors in the new list that are not in the old one, as judged by the auditor
        // entity's equals. Each is rendered with name and matrícula, or " - " when the matrícula
        // is null, and they are joined with ", ".
        var auditores = ordemServico.getListaAuditor()
                .stream()
                .filter(a -> !ordemServicoAnterior.getListaAuditor().contains(a))
                .map(a -> messageBundleParam("message.auditorAlteracaoOS", "#" + a.getNomeAuditor(), "#" + (a.getMatriculaAuditor() != null ? a.getMatriculaAuditor() : " - ")))
                .collect(Collectors.joining(", "));

        return geraTextoNaturezaAlteracaoAuditor(auditores, "message.auditorAdicionado");
    }

    private String geraNaturezaAlteracaoAuditor(OrdemServicoEntity ordemServicoAnterior, OrdemServicoEntity ordemServico) {
        // Parameters arrive as (anterior, atual) while the helpers below take (atual, anterior),
        // and each call matches its helper's order. Text appears only when isTemAlteracaoAuditor
        // finds a difference, with additions first, then a space if there were any, then removals.
        StringBuilder sb = new StringBuilder();
        if (isTemAlteracaoAuditor(ordemServico, ordemServicoAnterior)) {
            sb.append(geraNaturezaAlteracaoAdicaoAuditor(ordemServico, ordemServicoAnterior));
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(geraNaturezaAlteracaoExclusaoAuditor(ordemServico, ordemServicoAnterior));
        }
        return sb.toString();
    }

    private String geraNaturezaAlteracaoExclusaoAuditor(OrdemServicoEntity ordemServico, OrdemServicoEntity ordemServicoAnterior) {
        // Mirror of the addition text: old auditors missing from the new list, under the
        // removed-auditor message.
        var auditores = ordemServicoAnterior.getListaAuditor()
                .stream().filter(a -> !ordemServico.getListaAuditor().contains(a))
                .map(a -> messageBundleParam("message.auditorAlteracaoOS", "#" + a.getNomeAuditor(), "#" + (a.getMatriculaAuditor() != null ? a.getMatriculaAuditor() : " - ")))
                .collect(Collectors.joining(", "));

        return geraTextoNaturezaAlteracaoAuditor(auditores, "message.auditorRemovido");
    }

    private String geraNaturezaAlteracaoObjetivoFiscalizacao(OrdemServicoEntity anterior, OrdemServicoEntity atual) {
        var retorno = "";
        // A change is detected only by a different count or a new item without id, so replacing
        // items at equal count when all have ids yields no text. When detected, the text lists
        // every objective before and after, not just the differences.
        if (atual.getListaOrdemServicoObjetivoFiscalizacao().size() != anterior.getListaOrdemServicoObjetivoFiscalizacao().size()
                || atual.getListaOrdemServicoObjetivoFiscalizacao().stream().anyMatch(o -> o.getId() == null)
        ) {
            retorno = retorno + "<strong>" + "Alterado " + messageBundle("label.objetivoFiscalizacao") + "</strong>: "
                    + "<strong>DE: </strong>" + anterior.getListaOrdemServicoObjetivoFiscalizacao().stream()
                    .map(OrdemServicoObjetivoFiscalizacaoEntity::getDescricaoObjetivoFiscalizacaoComplemento)
                    .collect(Collectors.joining(", "))
                    + " <strong>PARA: </strong>" + atual.getListaOrdemServicoObjetivoFiscalizacao().stream()
                    .map(OrdemServicoObjetivoFiscalizacaoEntity::getDescricaoObjetivoFiscalizacaoComplemento)
                    .collect(Collectors.joining(", "));
        }
        return retorno;
    }

    private String geraNaturezaAlteracaoObservacao(OrdemServicoEntity anterior, OrdemServicoEntity atual) {
        var retorno = "";
        // Both observations must be non-null. Added and removed report one side only. An
        // alteration is reported only when the HTML-stripped, trimmed texts differ, so edits to
        // markup or surrounding spaces are ignored, while the stored HTML is what gets shown.
        if (anterior.getObservacao().isEmpty() && !atual.getObservacao().isEmpty()) {
            retorno = retorno + "<strong>" + "Adicionado " + messageBundle("label.observacao") + "</strong>: " + atual.getObservacao();
        }
        if (!anterior.getObservacao().isEmpty() && atual.getObservacao().isEmpty()) {
            retorno = retorno + "<strong>" + "Removido " + messageBundle("label.observacao") + "</strong>: " + anterior.getObservacao();
        }
        if (!anterior.getObservacao().isEmpty() && !atual.getObservacao().isEmpty()
                && !CharacterUtils.removeHtmlTags(anterior.getObservacao()).trim().equals(CharacterUtils.removeHtmlTags(atual.getObservacao()).trim())) {
            retorno = retorno + "<strong>" + "Alterado " + messageBundle("label.observacao") + "</strong>: "
                    + "<strong>DE: </strong>" + anterior.getObservacao()
                    + " <strong>PARA: </strong>" + atual.getObservacao();
        }
        return retorno;
    }

    private String geraNaturezaAlteracaoTipoAcaoFiscal(OrdemServicoEntity anterior, OrdemServicoEntity atual) {
        var retorno = "";
        // Compared by equals, so the previous action type must be non-null.
        if (!anterior.getTipoAcaoFiscal().equals(atual.getTipoAcaoFiscal())) {
            retorno = retorno + "<strong>" + "Alterado " + messageBundle("label.tipoAcaoFiscal") + "</strong> "
                    + "<strong>DE: </strong>" + anterior.getTipoAcaoFiscal().getDescricao()
                    + " <strong>PARA: </strong>" + atual.getTipoAcaoFiscal().getDescricao();
        }
        return retorno;
    }

    private String geraNaturezaAlteracaoTipoProcedimento(OrdemServicoEntity anterior, OrdemServicoEntity atual) {
        var retorno = "";
        // Compared by equals, so the previous procedure type must be non-null.
        if (!anterior.getTipoProcedimento().equals(atual.getTipoProcedimento())) {
            retorno = retorno + "<strong>" + "Alterado " + messageBundle("label.tipoProcedimento") + "</strong> "
                    + "<strong>DE: </strong>" + anterior.getTipoProcedimento().getDescricao()
                    + " <strong>PARA: </strong>" + atual.getTipoProcedimento().getDescricao();
        }
        return retorno;
    }

    private String geraNaturezaAlteracaoProtocolo(OrdemServicoEntity anterior, OrdemServicoEntity atual) {
        var retorno = "";
        // Only digits are compared, so formatting changes to the protocol code are not reported:
        // 12.345/6 and 123456 count as equal. The added and removed texts place the code right
        // after the closing tag, without a space.
        var codigoProtocoloAnterior = NumberUtils.onlyNumber(anterior.getCodigoProtocolo());
        var codigoProtocoloAtual = NumberUtils.onlyNumber(atual.getCodigoProtocolo());

        if (codigoProtocoloAnterior.isEmpty() && !codigoProtocoloAtual.isEmpty()) {
            retorno = retorno + "<strong>" + "Adicionado " + messageBundle("label.codigoProtocolo") + "</strong>" + codigoProtocoloAtual;
        }
        if (!codigoProtocoloAnterior.isEmpty() && codigoProtocoloAtual.isEmpty()) {
            retorno = retorno + "<strong>" + "Removido " + messageBundle("label.codigoProtocolo") + "</strong>" + codigoProtocoloAnterior;
        }
        if (!codigoProtocoloAnterior.isEmpty() && !codigoProtocoloAtual.isEmpty()
                && !codigoProtocoloAnterior.equals(codigoProtocoloAtual)) {
            retorno = retorno + "<strong>" + "Alterado " + messageBundle("label.codigoProtocolo") + "</strong> "
                    + "<strong>DE: </strong>" + codigoProtocoloAnterior
                    + " <strong>PARA: </strong>" + codigoProtocoloAtual;
        }
        return retorno;
    }

    private String geraNaturezaAlteracaoSujeitoPassivo(OrdemServicoEntity anterior, OrdemServicoEntity atual) {
        var retorno = "";
        // Compared by the subject entity's equals; the text shows the name or company name of both
        // sides.
        if (!anterior.getSujeitoPassivo().equals(atual.getSujeitoPassivo())) {
            retorno = retorno + "<strong>" + "Alterado " + messageBundle("label.sujeitoPassivo")
                    + " </strong><strong>DE: </strong>" + anterior.getSujeitoPassivo().getNomeRazaoSocial()
                    + " <strong>PARA: </strong>" + atual.getSujeitoPassivo().getNomeRazaoSocial();
        }
        return retorno;
    }

    private String geraNaturezaAlteracaoTributo(OrdemServicoEntity anterior, OrdemServicoEntity atual) {
        var retorno = "";
        // Any of four signs marks a change: a different count, an item without id, a code absent
        // from the old list, or a matching code with a different start or end. The text then lists
        // every tribute before and after.
        if (anterior.getListaOrdemServicoTributo().size() != atual.getListaOrdemServicoTributo().size()
                || isTemTributoSemId(atual)
                || isTemAlteracaoCodigoTributo(anterior, atual)
                || isTemTributoPeriodoAlterado(anterior, atual)
        ) {
            retorno = retorno + "<strong>" + "Alterado " + messageBundle("label.tributo") + "</strong>: "
                    + "<strong>DE: </strong>" + anterior.getListaOrdemServicoTributo().stream()
                    .map(OrdemServicoTributoEntity::getDescriptionCollection)
                    .collect(Collectors.joining(", "))
                    + " <strong>PARA: </strong>" + atual.getListaOrdemServicoTributo().stream()
                    .map(OrdemServicoTributoEntity::getDescriptionCollection)
                    .collect(Collectors.joining(", "));
        }
        return retorno;
    }

    private String geraTextoNaturezaAlteracaoAuditor(String auditoresModificados, String chaveBundle) {
        var sb = new StringBuilder();

        // A null or blank list gives an empty string. Inside the message, A, B, C becomes A, B e
        // C, and a single auditor has no comma and is left as is. The search covers the whole
        // formatted message, not only the list.
        if (auditoresModificados != null && !auditoresModificados.trim().isEmpty()) {
            sb.append(messageBundleParam(chaveBundle, "#" + auditoresModificados));

            // troca a última vírgula da lista por " e"
            int posicaoUltimaVirgula = sb.lastIndexOf(",");
            if (posicaoUltimaVirgula >= 0) {
                sb.replace(posicaoUltimaVirgula, posicaoUltimaVirgula + 1, " e");
            }
        }

        return sb.toString();
    }

    private boolean isAuditorInvalido(OrdemServicoEntity ordemServico) {
        // Checked only in in-progress statuses: the list must be non-empty and its size must equal
        // quantidadeAuditor, so a quantity of 2 with three auditors is invalid.
        return StatusOrdemServicoType.getEmAndamento().contains(ordemServico.getStatus())
                && (ordemServico.getListaAuditor() == null || ordemServico.getListaAuditor().isEmpty() || ordemServico.getListaAuditor().size() != ordemServico.getQuantidadeAuditor());
    }

    private boolean isDeveGerarOrdemServicoComplementar(String naturezaAlteracao, OrdemServicoEntity ordemServico) {
        // No described change means no complementary order. When the order requires TIAF, it takes
        // one only after TIAF acknowledgement; otherwise only after reception.
        if (StringUtils.isNullOrEmpty(naturezaAlteracao)) {
            return false;
        }

        if (ordemServico.isExigeTiaf()) {
            return ordemServico.isCienciaTiaf();
        }

        return ordemServico.isRecepcionada();
    }

    private void validaForaDoPrazo(OrdemServicoEntity ordemServico) {
        // Terms are compared in months against the parameter for the order's kind: with an audit
        // limit of 6, a term of 7 fails and 6 passes.
        var prazoAuditoria = ParametroAdmfisUtils.getPrazoMesesAcaoFiscalAuditoria();
        var prazoDiligencia = ParametroAdmfisUtils.getPrazoMesesAcaoFiscalDiligencia();
        if ((ordemServico.isProcedimentoAuditoriaFiscal() && ordemServico.getPrazo() > prazoAuditoria)
                || (!ordemServico.isProcedimentoAuditoriaFiscal() && ordemServico.getPrazo() > prazoDiligencia)) {
            throw new ValidationException(messageBundle("message.prazoEncerramentoSuperiorPermitido"));
        }
    }

    private boolean isTemAlteracaoAuditor(OrdemServicoEntity ordemServico, OrdemServicoEntity ordemServicoAnterior) {
        // Compares the workflow auditor lists by size and by mutual containment. A,B against B,A
        // is unchanged; A,A against A,B differs by containment; A,B against A,B,B differs by size.
        var auditoresNovos = ordemServico.getListaAuditoresWorkflow();
        var auditoresAntigos = ordemServicoAnterior.getListaAuditoresWorkflow();
        return auditoresNovos.size() != auditoresAntigos.size() ||
                (!auditoresNovos.containsAll(auditoresAntigos) || !auditoresAntigos.containsAll(auditoresNovos));
    }

    private boolean isTemAlteracaoCodigoTributo(OrdemServicoEntity anterior, OrdemServicoEntity atual) {
        // True when some current tribute code has no equal in the previous list; removals alone
        // are caught by the size check in geraNaturezaAlteracaoTributo.
        return atual.getListaOrdemServicoTributo().stream().anyMatch(t -> anterior.getListaOrdemServicoTributo().stream().noneMatch(t2 -> t.getCodigoTributo().equals(t2.getCodigoTributo())));
    }

    private boolean isTemTributoNaoCorrespondenteTipoAcaoFiscal(OrdemServicoEntity ordemServico) {
        // Entries without a tribute, or whose tribute has no action type, are skipped; one bound
        // to a different action type fails.
        return ordemServico.getListaOrdemServicoTributo().stream().anyMatch(a -> a.getTributo() != null && a.getTributo().getTipoAcaoFiscal() != null && !a.getTributo().getTipoAcaoFiscal().equals(ordemServico.getTipoAcaoFiscal()));
    }

    private boolean isTemTributoPeriodoAlterado(OrdemServicoEntity anterior, OrdemServicoEntity atual) {
        // Pairs tributes by getCodigo and flags a differing start or end date; new items with no
        // match are left to the other checks.
        return atual.getListaOrdemServicoTributo().stream().anyMatch(t -> anterior.getListaOrdemServicoTributo().stream().anyMatch(t2 -> t.getCodigo().equals(t2.getCodigo()) && (!t.getInicio().equals(t2.getInicio()) || !t.getFim().equals(t2.getFim()))));
    }

    private boolean isTemTributoSemId(OrdemServicoEntity atual) {
        return atual.getListaOrdemServicoTributo().stream().anyMatch(t -> t.getId() == null);
    }

    private boolean temAuditorDuplicado(OrdemServicoEntity ordemServico) {
        // Only in-progress orders are checked. Auditors are grouped by CPF/CNPJ, and any count
        // above one is a duplicate.
        if (!StatusOrdemServicoType.getEmAndamento().contains(ordemServico.getStatus())) {
            return false;
        }

        return ordemServico.getListaAuditor().stream()
                .collect(Collectors.groupingBy(t -> t.getAuditor().getCpfCnpj(), Collectors.counting()))
                .entrySet()
                .stream()
                .anyMatch(i -> i.getValue() > 1);
    }

    private boolean temTributoDuplicado(OrdemServicoEntity ordemServico) {

        // Only ABERTA orders are checked. Tributes are grouped by getCodigo, and any count above
        // one is a duplicate.
        if (ordemServico.getStatus() != StatusOrdemServicoType.ABERTA) {
            return false;
        }

        return ordemServico.getListaOrdemServicoTributo().stream()
                .collect(Collectors.groupingBy(OrdemServicoTributoEntity::getCodigo, Collectors.counting()))
                .entrySet()
                .stream().anyMatch(i -> i.getValue() > 1);
    }

    private void validaAlteracaoTributo(OrdemServicoEntity ordemServico) {
        // Alteration adds one rule to the shared tribute rules: no tribute may be removed once a
        // credit statement was issued for it.
        validaTributo(ordemServico);
        validaTributoRemovidoComCompetenciaEmitida(ordemServico);
    }

    private void validaTributoRemovidoComCompetenciaEmitida(OrdemServicoEntity ordemServico) {
        // Each credit statement of the order must point to a tribute still in the list, compared
        // by equals; an order without statements passes.
        if (QuadroDemonstrativoCreditoRepository.getInstance().searchAllBy(QuadroDemonstrativoCreditoEntity_.ordemServico, ordemServico)
                .stream()
                .anyMatch(qdc -> ordemServico.getListaOrdemServicoTributo().stream().noneMatch(ost -> ost.equals(qdc.getOrdemServicoTributo())))) {
            throw new ValidationException(messageBundle("message.tributoQdcEmitidoOrdemServicoRemovido"));
        }
    }

    private boolean isDataAgendamentoFuturaInvalida(OrdemServicoEntity ordemServico) {
        // Only for open orders with AGENDADA distribution: the date must be tomorrow or later, so
        // today or a null date fails.
        return ordemServico.getStatus() == StatusOrdemServicoType.ABERTA && ordemServico.getMomentoDistribuicao() != null
                && ordemServico.getMomentoDistribuicao().equals(MomentoDistribuicaoType.AGENDADA)
                && (ordemServico.getDataAgendamento() == null || ordemServico.getDataAgendamento().isBefore(LocalDate.now().plusDays(1)));
    }

    private void validaFiscalizacaoMesmoContribuinte(OrdemServicoEntity ordemServico) {
        var quantidadeDiasLiberarFiscalizacao = ParametroAdmfisUtils.getQuantidadeDiasLiberarFiscalizacaoMesmoContribuinte();
        // A zero or negative parameter disables both taxpayer checks. Otherwise any open order of
        // the same taxpayer blocks inclusion. So does the latest TEAF acknowledgement while its
        // date plus the day count is still in the future: with 30 days and an acknowledgement 10
        // days ago, 20 days remain and inclusion fails.
        if (quantidadeDiasLiberarFiscalizacao > 0) {
            var existeOsAberta = getRepository().existeAbertaPor(ordemServico.getSujeitoPassivo());
            if (existeOsAberta) {
                throw new ValidationException(messageBundle("message.existeOsAbertaParaEsteContribuinte"));
            }

            // Picks the TEAF with the latest acknowledgement. Null dates sort first, so any dated
            // one wins, and the null check below skips a result whose date is null.
            var teafMaisAtual = AndamentoRepository.getInstance().buscaTodosTeafOsAbertaPor(ordemServico.getSujeitoPassivo()).stream().max(comparing(AndamentoEntity::getDataHoraCiencia, Comparator.nullsFirst(Comparator.naturalOrder()))).stream().findAny();
            if (teafMaisAtual.isPresent() && teafMaisAtual.get().getDataHoraCiencia() != null
                    && teafMaisAtual.get().getDataHoraCiencia().plusDays(quantidadeDiasLiberarFiscalizacao).isAfter(LocalDateTime.now())) {
                throw new ValidationException(messageBundle("message.quantidadeDiasAberturaOsUltrapassado"));
            }
        }
    }

    public void geraCodigoComplementar(OrdemServicoEntity ordemServico) {
        // The sequence number comes from the repository, while prefix and suffix are kept from the
        // order. Under the patterns 000 and 000000, prefix 7, number 42 and suffix S give
        // 007-000042/S.
        var numero = getRepository().proximoNumeroOrdemServicoComplementar();
        var codigoComplementar = NumberUtils.format("000", ordemServico.getNumeroPrefixo())
                + "-" + NumberUtils.format("000000", numero.intValue())
                + "/" + ordemServico.getNumeroSufixo();

        ordemServico.setCodigoComplementar(codigoComplementar);
    }

    public void comunicaFluxoPrazoExpirado() {
        // Sorting by code keeps the processing order stable between runs.
        List<OrdemServicoEntity> ordensServicoPrazoExpirado = getRepository()
                .buscaTodosEmAndamentoComListasPreenchidas()
                .stream()
                .filter(OrdemServicoEntity::isPrazoExpirado)
                .sorted(Comparator.comparing(OrdemServicoEntity::getCodigo))
                .collect(Collectors.toList());

        for (var ordemServicoPrazoExpirado : ordensServicoPrazoExpirado) {

            // Looks for the single active instance still flagged as not expired. None found means
            // the order has no flow or was handled in an earlier run, so reruns skip it. Camunda's
            // singleResult throws when more than one instance matches.
            ProcessInstance processInstance = CDI.current().select(RuntimeService.class).get().createProcessInstanceQuery()
                    .variableValueEquals("idOrdemServico", ordemServicoPrazoExpirado.getId())
                    .variableValueEquals("ordemServicoExpirada", false)
                    .active().singleResult();

            if (processInstance == null) {
                continue;
            }

            // Reloaded through loadCrud before its progress entries are read. The flag is then set
            // so the next run skips this instance.
            ordemServicoPrazoExpirado = loadCrud(ordemServicoPrazoExpirado.getId());
            BpmService.getInstance().setVariableRuntimeService(processInstance.getProcessInstanceId(), "ordemServicoExpirada", true);

            // With any acknowledged AI/NLD/TCD, the lapse-of-time sub-flow is enabled; otherwise
            // the cancellation sub-flow is.
            boolean possuiAiNldTcdCiencia = ordemServicoPrazoExpirado.getListaAndamento().stream().filter(AndamentoEntity::isAiNldTcd).anyMatch(AndamentoEntity::isCiencia);
            if (possuiAiNldTcdCiencia) {
                BpmAdmfisService.getInstance().habilitaSubFluxoDecursoPrazo(processInstance.getProcessInstanceId());
            } else {
                BpmAdmfisService.getInstance().habilitaSubFluxoCancelamento(processInstance.getProcessInstanceId());
            }
        }
    }

    public void comunicaAuditoresPrazoExpiradoRecepcaoOrdemServico(Long idOrdemServico) {
        // Each auditor receives the message, then the user who last altered the order, who gets a
        // second copy if also on the team.
        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().buscaUmComAuditoresPreenchidoPor(idOrdemServico);
        ordemServico.getListaAuditor().forEach(a -> gravaMensagemPrazoExpiradoRecepcaoOrdemServico(a.getOrdemServico(), a.getAuditor().getUsuario().getId()));
        gravaMensagemPrazoExpiradoRecepcaoOrdemServico(ordemServico, ordemServico.getUsuarioAlteracaoId());
    }

    private void gravaMensagemPrazoExpiradoRecepcaoOrdemServico(OrdemServicoEntity ordemServico, Long destinatario) {
        // Title and body templates come from parameters and are filled with String.format, with
        // the order code as the only argument.
        String titulo = String.format(ParametroAdmfisUtils.getPrazoExpiracaoRecepcaoOrdemServicoTituloMensagem(), ordemServico.getCodigo());
        String corpo = String.format(ParametroAdmfisUtils.getPrazoExpiracaoRecepcaoOrdemServicoCorpoMensagem(), ordemServico.getCodigo());
        CommunicationService.getInstance().insert(new CommunicationEntity(MessageBuilder.newInstance()
                .to(destinatario)
                .type(ComunicacaoMensagemType.PRAZO_RECEPCAO_ORDEM_SERVICO.getCodigo())
                .code(ordemServico.getId())
                .title(titulo)
                .body(corpo)
                .build()));
    }

    @Transactional
    public void reativa(OrdemServicoEntity ordemServico) {
        // Requires a suspension without an end date; otherwise orElseThrow raises
        // NoSuchElementException. If several are open, any one of them is closed today.
        SuspensaoEntity suspensao = ordemServico.getListaSuspensao().stream().filter(s -> s.getDataFim() == null).findAny().orElseThrow();
        suspensao.setDataFim(LocalDate.now());
        ordemServico.setStatus(StatusOrdemServicoType.ANDAMENTO);
        change(ordemServico);
    }

    @Transactional
    public void encerraCienciaTeaf(OrdemServicoEntity ordemServico) {
        // Reloaded by id; only the status becomes ENCERRADA, saved through change.
        var ordemServicoEntity = getRepository().find(ordemServico.getId());
        ordemServicoEntity.setStatus(StatusOrdemServicoType.ENCERRADA);
        change(ordemServicoEntity);
    }

    public Optional<String> analisaSujeitoPassivoSelecionado(SujeitoPassivoEntity sujeitoPassivo) {
        // Returns empty when no subject is given, or when the subject has no fiscalization outside
        // closed or cancelled states.
        if (sujeitoPassivo == null) {
            return Optional.empty();
        }

        var fiscalizacoesSujeitoPassivo = FiscalizacaoCorporativoRepository.getInstance()
                .searchAllBy(FiscalizacaoCorporativoEntity_.economico.getName() + ".id", sujeitoPassivo.getId())
                .stream()
                .filter(f -> !f.getStatusOrdemServico().isEncerradaCancelada())
                .collect(Collectors.toList());

        if (fiscalizacoesSujeitoPassivo.isEmpty()) {
            return Optional.empty();
        }

        var mensagem = new StringBuilder();
        // One code per fiscalization, so a code shared by several fiscalizations is processed once
        // per occurrence.
        var ordensServicos = fiscalizacoesSujeitoPassivo.stream().map(FiscalizacaoCorporativoEntity::getCodigoOrdemServico).collect(Collectors.toList());

        var dadosUltimoSujeitoPassivo = "";
        for (var codigoOrdemServico : ordensServicos) {
            // Takes the procedure type of the first order found with that code, or null. The
            // previous pass's subject description goes along with the current one, and the first
            // pass gets an empty string.
            var tipoProcedimento = getRepository().searchAllBy(codigo, codigoOrdemServico).stream().map(OrdemServicoEntity::getTipoProcedimento).findAny().orElse(null);
            var fiscalizacoesOrdemServico = fiscalizacoesSujeitoPassivo.stream().filter(f -> f.getCodigoOrdemServico().equals(codigoOrdemServico)).collect(Collectors.toList());
            var dadosSujeitoPassivo = sujeitoPassivo.getDescriptionCollection();
            mensagem.append(FormatacaoOrdemServicoFiscalizadaUtils.textoTributoPeriodoFiscalizado(dadosUltimoSujeitoPassivo, dadosSujeitoPassivo, codigoOrdemServico, tipoProcedimento, fiscalizacoesOrdemServico, true));
            dadosUltimoSujeitoPassivo = dadosSujeitoPassivo;
        }

        return Optional.of(mensagem.toString());
    }

    public void enviaOrdemServicoComplementarDec(OrdemServicoEntity ordemServico) {
        // The subject line is built from codigoOrdemServico, the complementary label and codigo,
        // each passed with a # prefix like the other bundle parameters here.
        var assunto = messageBundleParam("message.assuntoEnvioDec",
                "#" + ordemServico.getCodigoOrdemServico(),
                "#" + messageBundle("label.ordemServicoComplementar"),
                "#" + ordemServico.getCodigo());

        var descricaoPapelTrabalho = messageBundle("message.lavraturaDocumentoConformeAnexo");

        // Attaches the merged PDF of the complementary alteration paper, named after its enum
        // constant, and sends it automatically to the subject identified by CPF/CNPJ and municipal
        // registration.
        var dados = DadosEnvioDec
                .criaInstancia()
                .setDestinatario(ordemServico.getRazaoSocialSujeitoPassivo())
                .setAssunto(assunto)
                .setMensagem(descricaoPapelTrabalho)
                .setCpfCnpj(ordemServico.getCpfCnpj())
                .setInscricaoMunicipal(ordemServico.getInscricaoMunicipal())
                .adicionaAnexo(Anexo.criaInstancia()
                        .arquivo(PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO.geraPdfMesclado(ordemServico))
                        .tipo(FormatoArquivoType.PDF)
                        .nome(PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO.name() + ".pdf"))
                .adicionaInformacaoAdicional("descricaoTipoAndamento", descricaoPapelTrabalho)
                .adicionaInformacaoAdicional("id", ordemServico.getId())
                .adicionaInformacaoAdicional("tipoEnvio", "ADMFIS_PRORROGACAO");

        EnvioAdmfisDec.criaInstancia().enviaAutomatico(dados);
    }

    @Transactional
    public void removeAuditores(Long idOrdemServico) {
        // Clears the loaded order's auditor collection and saves it with a direct merge rather
        // than change.
        var ordemServico = getRepository().find(idOrdemServico);
        ordemServico.getListaAuditor().clear();
        getRepository().getEntityManager().merge(ordemServico);
    }

    public boolean gratificadaPorNivel(OrdemServicoEntity ordemServico) {
        // Orders not yet saved, or with an id above the parameter, use per-level bonus: with a
        // last id of 1000, id 1000 gives false and 1001 gives true.
        long ultimoId = ParametroUltimoIdOrdemServicoUsaGratificacaoPorNivel.getInstance().getValue().longValue();
        return ordemServico.getId() == null || ordemServico.getId() > ultimoId;
    }

    @Transactional
    public void retornaPlanejamento(String codigoOrdemServico, String motivoRetorno) {
        // Both inputs are required and the order must exist; each failure throws before anything
        // is changed.
        if (StringUtils.isNullOrEmpty(codigoOrdemServico)) {
            throw new ValidationException(messageBundleParam("message.required", "label.codigoOrdemServico"));
        }

        if (StringUtils.isNullOrEmpty(motivoRetorno)) {
            throw new ValidationException(messageBundleParam("message.required", "label.motivoRetorno"));
        }

        var ordemServico = getRepository().searchOneBy(codigo, codigoOrdemServico);
        if (ordemServico == null) {
            throw new ValidationException(messageBundle("message.ordemServicoNaoLocalizada"));
        }

        // The return user is set only when a logged user is found. Time and reason are always set,
        // then the document is generated and the current task completed.
        UsuarioCorporativoRepository.getInstance().buscaUsuarioLogado().ifPresent(ordemServico::setUsuarioRetorno);
        ordemServico.setDataHoraRetorno(LocalDateTime.now());
        ordemServico.setMotivoRetorno(motivoRetorno);

        ProcessoEletronicoService.getInstance().retornaOrdemServico(ordemServico);
        BpmService.getInstance().completeTaskContext();
    }

    @Transactional
    public void analiseRetorno(String codigoOrdemServico, String analiseRetorno, StatusAnaliseRetornoType statusAnaliseRetorno) {
        if (StringUtils.isNullOrEmpty(codigoOrdemServico)) {
            throw new ValidationException(messageBundleParam("message.required", "label.codigoOrdemServico"));
        }

        if (StringUtils.isNullOrEmpty(analiseRetorno)) {
            throw new ValidationException(messageBundleParam("message.required", "label.analiseRetorno"));
        }

        if (statusAnaliseRetorno == null) {
            throw new ValidationException(messageBundleParam("message.required", "label.statusAnaliseRetorno"));
        }

        var ordemServico = getRepository().searchOneBy(codigo, codigoOrdemServico);
        if (ordemServico == null) {
            throw new ValidationException(messageBundle("message.ordemServicoNaoLocalizada"));
        }

        // Same sequence as retornaPlanejamento, recording the analysis user, time, text and
        // status.
        UsuarioCorporativoRepository.getInstance().buscaUsuarioLogado().ifPresent(ordemServico::setUsuarioAnaliseRetorno);
        ordemServico.setDataHoraAnaliseRetorno(LocalDateTime.now());
        ordemServico.setAnaliseRetorno(analiseRetorno);
        ordemServico.setStatusAnaliseRetorno(statusAnaliseRetorno);

        ProcessoEletronicoService.getInstance().analisaRetornoOrdemServico(ordemServico);
        // The enum constant's name becomes the process variable resultadoAnalise, so renaming a
        // constant changes the value the process sees.
        BpmService.getInstance().completeTaskContext(Map.of("resultadoAnalise", statusAnaliseRetorno.name()));
    }

    @Transactional
    public void cientificaAnaliseRetorno(String codigoOrdemServico) {
        // The code is not checked for blankness here, unlike the two methods above; only a null
        // search result raises the not-found error.
        var ordemServico = getRepository().searchOneBy(codigo, codigoOrdemServico);
        if (ordemServico == null) {
            throw new ValidationException(messageBundle("message.ordemServicoNaoLocalizada"));
        }

        UsuarioCorporativoRepository.getInstance().buscaUsuarioLogado().ifPresent(ordemServico::setUsuarioCienciaAnaliseRetorno);
        ordemServico.setDataHoraCienciaAnaliseRetorno(LocalDateTime.now());

        BpmService.getInstance().completeTaskContext();
    }

    public Collection<LocalDate> geraCompetenciasTributaveis() {
        var competencias = new ArrayList<LocalDate>();
        // One date per auditable year, oldest first: January 1st of i years back, for i from the
        // constant down to 1. A constant of 3 gives three, two and one years ago, never the
        // current year.
        for (int i = ConstantsAdmfis.QUANTIDADE_ANOS_AUDITAVEIS; i > 0; i--) {
            competencias.add(LocalDate.now().withDayOfYear(1).minusYears(i));
        }
        return competencias;
    }

    public boolean isUtilizaProtocolo() {
        // False for the three municipalities checked through PrefeituraUtils, true for every
        // other.
        return !PrefeituraUtils.isMaceio() && !PrefeituraUtils.isSaoJoseCampos() && !PrefeituraUtils.isCampinas();
    }
}
