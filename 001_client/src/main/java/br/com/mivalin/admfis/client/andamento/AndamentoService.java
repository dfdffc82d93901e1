/*
 * Manages the lifecycle of an andamento, a fiscal document issued for a service order. It covers
 * saving and removing its ciência (acknowledgement), changing its tax-assessment status in the
 * external system, validating it before issue and closure, building its PDF, and sending it to the
 * taxpayer through DEC. It also handles the DEC's receipt and ciência callbacks and the request,
 * approval and ciência of an act annulment. Most operations save the entity and then push state
 * into the Camunda process of the service order, either as process or task variables or by
 * completing the current task. Some read or write the task context held by BpmService, so the
 * order of those calls matters. CDI events tell observers when a ciência is added or removed.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.dec.DadosEnvioDec;
import br.com.mivalin.admfis.client.dec.DadosRetornoDec;
import br.com.mivalin.admfis.client.dec.EnvioAdmfisDec;
import br.com.mivalin.admfis.client.dec.EnvioType;
import br.com.mivalin.admfis.client.dec.ICientificavelViaDec;
import br.com.mivalin.admfis.client.documento.DocumentoEntity_;
import br.com.mivalin.admfis.client.documento.DocumentoJpqlBuilder;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.client.externo.dsf.siat.ValorParcela;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoService;
import br.com.mivalin.admfis.client.parametro.ParametroTributoObrigacaoAcessoria;
import br.com.mivalin.admfis.client.parametro.ParametroTributoObrigacaoAcessoriaInstituicaoFinanceira;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowAuditoria;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoRepository;
import br.com.mivalin.admfis.client.qdc.ValorEstimativaEntity;
import br.com.mivalin.admfis.client.qdc.ValorEstimativaRepository;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioRepository;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoRepository;
import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalRepository;
import br.com.mivalin.admfis.client.qualificador.AdmfisCiencia;
import br.com.mivalin.admfis.client.qualificador.AdmfisCienciaDec;
import br.com.mivalin.admfis.client.task.AcaoTaskType;
import br.com.mivalin.admfis.client.task.BpmAdmfisService;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalTributoEntity;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.EventoCienciaType;
import br.com.mivalin.admfis.client.type.ExecucaoAdmfisType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusLancamentoTributarioType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.comunicador.Anexo;
import br.com.mivalin.core.comunicador.FormatoArquivoType;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.instituicaofinanceira.InstituicaoFinanceiraCorporativoRepository;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.batch.LogService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.crud.util.CloneEntityUtils;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BeanValidationUtils;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.ByteUtils;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.FileUtils;
import br.com.jarch.util.LogUtils;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.enterprise.event.Event;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.json.JsonObject;
import javax.persistence.NoResultException;
import javax.transaction.Transactional;
import javax.validation.groups.Default;

import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.runtime.Execution;

/**
 * CDI service over AndamentoEntity. It also acts as the DEC callback target for ciência, through
 * ICientificavelViaDec.
 */
@JArchService
public class AndamentoService extends CrudService<AndamentoEntity, AndamentoRepository> implements ICientificavelViaDec {

    /**
     * Camunda task service. It is used to find the tasks that a DEC ciência or a DEC registration
     * must complete or mark as context.
     */
    @Inject
    private TaskService taskService;

    /**
     * Fired after any ciência is saved through adicionaCiencia, with the andamento as payload.
     */
    @Inject
    @AdmfisCiencia(EventoCienciaType.INCLUIR)
    private Event<AndamentoEntity> admfisCienciaEvent;
    /**
     * Fired by removeCiencia with the andamento and the ciência row that was just deleted, so
     * observers still see the removed data.
     */
    @Inject
    @AdmfisCiencia(EventoCienciaType.REMOVER)
    private Event<DuplaAndamentoCiencia> admfisCienciaRemoveEvent;
    /**
     * Fired only for ciência that came through DEC. The DEC paths without a task context also fire
     * the general inclusion event through adicionaCiencia.
     */
    @Inject
    @AdmfisCienciaDec(EventoCienciaType.INCLUIR)
    private Event<AndamentoEntity> admfisCienciaDecEvent;

    /**
     * Looks up the CDI bean programmatically, for callers that cannot inject it, such as static
     * code and other services.
     */
    public static AndamentoService getInstance() {
        return CDI.current().select(AndamentoService.class).get();
    }

    /**
     * Saves the andamento with its ciência already attached, then notifies inclusion observers.
     * The save comes first so that observers see persisted data.
     */
    @Transactional
    public void adicionaCiencia(AndamentoEntity entity) {
        change(entity);
        admfisCienciaEvent.fire(entity);
    }

    /**
     * Records a ciência that the DEC reported for a previously sent andamento. If the andamento is
     * not found or already has a ciência, the method logs a warning and returns without throwing,
     * so repeated DEC callbacks are harmless. Otherwise it builds a DEC-type ciência and looks up
     * the matching Camunda executions. On every task of those executions it sets the id variables
     * and makes that task the task context. If a task context exists, it completes that task with
     * the ciência data. If none exists, it saves the ciência directly.
     */
    @Override
    @Transactional
    public void adicionaCienciaDec(DadosRetornoDec dados) {
        var andamento = loadCrud(dados.getIdEnviado());
        if (andamento == null) {
            LogUtils.warning(BundleUtils.messageBundle("message.andamentoNaoLocalizado"));
            return;
        }
        if (andamento.isCiencia()) {
            LogUtils.warning(BundleUtils.messageBundle("message.andamentoJaCientificado"));
            return;
        }
        // The ciência copies its tenant from the andamento. A DEC callback is not guaranteed to
        // run with the tenant of the request.
        var andamentoCiencia = new AndamentoCienciaEntity();
        andamentoCiencia.setDataHoraCiencia(dados.getDataHoraCiencia());
        andamentoCiencia.setCpf(dados.getCpfCnpjContribuinteCiencia());
        andamentoCiencia.setNome(dados.getNomeContribuinteCiencia());
        andamentoCiencia.setTipoCiencia(CienciaType.DEC);
        andamentoCiencia.setAndamento(andamento);
        andamentoCiencia.setMultiTenantId(andamento.getMultiTenantId());
        andamento.setAndamentoCiencia(andamentoCiencia);

        // RuntimeService is resolved from CDI here because this class does not inject it.
        var runtimeService = CDI.current().select(RuntimeService.class).get();
        var papelTrabalho = andamento.getPapelTrabalho();
        var executions = buscaExecucoesBpm(runtimeService, andamento, papelTrabalho);

        var variavelBpmIdAndamento = papelTrabalho.getVariavelBpmIdAndamento();

        // If several tasks match, each one gets the variables, but the last one set becomes the
        // task context that is completed below.
        executions.forEach(e -> {
            taskService.createTaskQuery().executionId(e.getId()).processInstanceId(e.getProcessInstanceId())
                    .executionId(e.getId()).list()
                    .forEach(t -> {
                        BpmService.getInstance().setVariableRuntimeService(t.getExecutionId(), variavelBpmIdAndamento, andamento.getId());
                        BpmService.getInstance().setVariableRuntimeService(t.getExecutionId(), "idAndamentoProcessamento", andamento.getId());
                        BpmService.getInstance().setTaskContext(t.getId());
                    });
        });

        // Map.of rejects null values. For that reason a missing name is sent as an empty string.
        BpmService.getInstance().getTaskContext().ifPresentOrElse(t -> BpmService.getInstance()
                .complete(t.getId(), Map.of("andamentoCiencia", andamentoCiencia,
                        "dataCiencia", DateUtils.toDate(andamentoCiencia.getDataHoraCiencia()),
                        "nomeCiencia", andamentoCiencia.getNome() == null ? "" : andamentoCiencia.getNome(),
                        "cpfCiencia", andamentoCiencia.getCpf())), () -> {

                    // No waiting task was found, so the ciência is persisted outside the workflow.
                    // Both the general event and the DEC event fire in that case.
                    adicionaCiencia(andamento);
                    admfisCienciaDecEvent.fire(andamento);
                });
    }

    /**
     * Finds the Camunda executions that belong to this andamento, in up to three passes. Each pass
     * filters on the service order id, the value of the "andamento" variable and a variable
     * holding the andamento id. The first pass uses the sigla and id variable of the paper's own
     * type. A TCD retries with the id variable of the auto de infração. An AI retries with the
     * auto de infração sigla. Any other type gets only the first pass, which may return an empty
     * list.
     */
    private static List<Execution> buscaExecucoesBpm(RuntimeService runtimeService, AndamentoEntity andamento,
            PapelTrabalhoType papelTrabalho) {

        var result = runtimeService.createExecutionQuery().processVariableValueEquals("idOrdemServico", andamento.getOrdemServico().getId())
                .variableValueEquals("andamento", papelTrabalho.getSigla())
                .variableValueEquals(BpmAdmfisService.getInstance().getVariavelTipoAndamento(papelTrabalho), andamento.getId()).list();

        if (!result.isEmpty()) {
            return result;
        }

        // When the first pass returns nothing for a TCD, the lookup keeps the TCD sigla but reads
        // the id from the variable name used by TERMO_AUTO_INFRACAO.
        if (papelTrabalho.isTcd()) {
            result = runtimeService.createExecutionQuery().processVariableValueEquals("idOrdemServico", andamento.getOrdemServico().getId())
                    .variableValueEquals("andamento", papelTrabalho.getSigla())
                    .variableValueEquals(BpmAdmfisService.getInstance().getVariavelTipoAndamento(PapelTrabalhoType.TERMO_AUTO_INFRACAO), andamento.getId()).list();
        }

        if (!result.isEmpty()) {
            return result;
        }
        // The second pass runs only for a TCD, so for an AI this is the first retry.
        if (papelTrabalho.isAi()) {
            result = runtimeService.createExecutionQuery().processVariableValueEquals("idOrdemServico", andamento.getOrdemServico().getId())
                    .variableValueEquals("andamento", PapelTrabalhoType.TERMO_AUTO_INFRACAO.getSigla())
                    .variableValueEquals(BpmAdmfisService.getInstance().getVariavelTipoAndamento(papelTrabalho), andamento.getId()).list();
        }

        return result;
    }

    /**
     * Records a DEC ciência stamped with the current time and no signer data. Unlike the
     * DadosRetornoDec overload, it does not touch the workflow and fires only the DEC event.
     */
    @Transactional
    public void adicionaCienciaDec(AndamentoEntity andamento) {
        var andamentoCiencia = new AndamentoCienciaEntity();
        andamentoCiencia.setAndamento(andamento);
        andamentoCiencia.setDataHoraCiencia(LocalDateTime.now());
        andamentoCiencia.setTipoCiencia(CienciaType.DEC);
        andamento.setAndamentoCiencia(andamentoCiencia);

        change(andamento);
        admfisCienciaDecEvent.fire(andamento);
    }

    /**
     * Alters a suspended tax assessment. It throws ValidationException unless the assessment
     * status is suspended. The intermediate sequence is incremented before the revision paper is
     * generated. The version of the andamento read from the repository is then reactivated and
     * cancelled in the external system. Finally the andamento is marked ALTERADO, saved, and its
     * assessment is sent again.
     */
    @Transactional
    public void alteraLancamento(OrdemServicoEntity ordemServico, AndamentoEntity andamento) {
        if (!andamento.isLancamentoTributarioSuspenso()) {
            throw new ValidationException(BundleUtils.messageBundle("message.alteracaoLancamentoTributarioSomenteLancamentoSuspenso"));
        }

        andamento.incrementaSequenciaIntermediario();
        ProcessoEletronicoService.getInstance().geraPapelTrabalhoRevisaoLancamento(ordemServico, andamento);
        // Reads by id, separately from the andamento passed in, which carries the new values to
        // send later.
        var andamentoReativarCancelar = super.getRepository().find(andamento.getId());
        // The same ciência data (date and time, name, CPF) travels with every external call in
        // this method.
        var cienciaAndamento = new CienciaAndamento(andamento.getDataHoraCiencia(), andamento.getNomeCiencia(), andamento.getCpfCiencia());

        SistemaExternoAdmfisFacade.getInstance().reativaLancamento(andamentoReativarCancelar, cienciaAndamento);
        SistemaExternoAdmfisFacade.getInstance().cancelaLancamento(andamentoReativarCancelar, cienciaAndamento);

        andamento.setStatusLancamentoTributario(StatusLancamentoTributarioType.ALTERADO);
        change(andamento);

        SistemaExternoAdmfisFacade.getInstance().enviaLancamento(andamento, cienciaAndamento);
    }

    /**
     * Public transactional entry point for the private cancelaLancamento.
     */
    @Transactional
    public void cancelaLancamentoAiNldTcd(AndamentoEntity andamento) {
        cancelaLancamento(andamento);
    }

    /**
     * Cancels the assessment only for an AI, NLD or TCD whose assessment is still active. Any
     * other case returns without doing anything. The status is saved before the external system is
     * called, and the merged instance returned by change is the one sent.
     */
    private void cancelaLancamento(AndamentoEntity andamento) {
        if (!andamento.isAiNldTcd() || !andamento.isLancamentoTributarioAtivo()) {
            return;
        }

        andamento.setStatusLancamentoTributario(StatusLancamentoTributarioType.CANCELADO);
        andamento = super.getRepository().change(andamento);

        var cienciaAndamento = new CienciaAndamento(andamento.getDataHoraCiencia(), andamento.getNomeCiencia(), andamento.getCpfCiencia());
        SistemaExternoAdmfisFacade.getInstance().cancelaLancamento(andamento, cienciaAndamento);
    }

    /**
     * Builds a TCD from an AI by cloning it, retyping the paper, linking back to the AI id,
     * clearing the calculated values and reloading the merge fields. The result is not saved here.
     */
    public AndamentoEntity criaTcdComDadosAi(AndamentoEntity autoInfracao) {
        var tcd = cloneEntity(autoInfracao, true);
        tcd.setPapelTrabalho(PapelTrabalhoType.TERMO_CONFISSAO_DEBITO);
        tcd.setIdAndamentoAiTcd(autoInfracao.getId());
        tcd.reiniciaValoresCalculo();
        tcd.recarregaCamposMesclagem();
        return tcd;
    }

    /**
     * Cancels an AI or a TCD because the other term of the pair received ciência. The message puts
     * the cancelled document first and the other second: for an AI the parameters are the AI label
     * then the TCD label; for anything else they are reversed.
     */
    @Transactional
    public void efetuaCancelamento(AndamentoEntity andamento) {

        String motivo = BundleUtils.messageBundleParam("message.aiTcdCanceladoDevidoCienciaOutroTermo",
                new String[] { andamento.isAi() ? "label.autoInfracaoMaiusculo" : "label.termoConfissaoDebitoMaiusculo",
                        andamento.isAi() ? "label.termoConfissaoDebitoMaiusculo" : "label.autoInfracaoMaiusculo" });

        andamento.setAndamentoCancelamento(new AndamentoCancelamentoEntity().setAndamento(andamento)
                .setDataHoraCancelamento(LocalDateTime.now()).setMotivo(motivo));

        change(andamento);
    }

    /**
     * Completes the current task after a ciência is removed. It marks the exclusion flag of the
     * paper's type and sets the id variables. A HashMap is used because the ciência fields must be
     * set to null explicitly when the paper is not AI/NLD, which Map.of would reject. For AI/NLD
     * the removed ciência data is kept in the variables.
     */
    public void excluiCiencia(DuplaAndamentoCiencia duplaAndamentoCiencia) {
        Map<String, Object> mapVariaveis = new HashMap<>();
        mapVariaveis.put("idAndamento", duplaAndamentoCiencia.getAndamento().getId());
        mapVariaveis.put("idAndamentoExclusaoCiencia", duplaAndamentoCiencia.getAndamento().getId());
        mapVariaveis.put(duplaAndamentoCiencia.getAndamento().getPapelTrabalho().getVariavelBpmExclusaoCiencia(), true);
        mapVariaveis.put(duplaAndamentoCiencia.getAndamento().getPapelTrabalho().getVariavelBpmIdAndamento(), duplaAndamentoCiencia.getAndamento().getId());
        mapVariaveis.put("excluiuCienciaAiNld", duplaAndamentoCiencia.getAndamento().isAiNld());
        if (duplaAndamentoCiencia.getAndamento().isAiNld()) {
            mapVariaveis.put("dataCiencia", DateUtils.toDate(duplaAndamentoCiencia.getCiencia().getDataHoraCiencia()));
            mapVariaveis.put("nomeCiencia", duplaAndamentoCiencia.getCiencia().getNome());
            mapVariaveis.put("cpfCiencia", duplaAndamentoCiencia.getCiencia().getCpf());
        } else {
            mapVariaveis.put("dataCiencia", null);
            mapVariaveis.put("nomeCiencia", null);
            mapVariaveis.put("cpfCiencia", null);
        }
        AcaoTaskType.FINALIZA_TAREFA.executa(mapVariaveis);
    }

    /**
     * Completes the current task with the variables of this andamento. When no task context is
     * active it does nothing, so it is safe to call from flows that run outside a task.
     */
    public void finalizaSalvaVariaveisTask(AndamentoEntity andamento) {
        if (BpmService.getInstance().getTaskContext().isEmpty()) {
            return;
        }

        var mapVariaveis = geraMapaVariaveisBpm(andamento);
        AcaoTaskType.getInstance().executa(mapVariaveis);
    }

    /**
     * Completes, without needing a task context, every task of the audit workflow in the
     * andamento's tenant whose task variable for this paper type holds the andamento id. The
     * tenant is compared as a string, so a tenant id of 7 must match the process variable "7".
     */
    public void finalizaTaskRegistroCienciaViaDec(AndamentoEntity andamento) {
        var mapVariaveis = geraMapaVariaveisBpm(andamento);
        mapVariaveis.put(andamento.getPapelTrabalho().getVariavelBpmIdAndamento(), andamento.getId());
        mapVariaveis.put("andamento", andamento.getPapelTrabalho().getSigla());
        // For an AI/TCD pair, the workflow is told which document received ciência and which one
        // is cancelled (the paired id stored on the andamento).
        if (andamento.isAiTcd() && ParametroAdmfisUtils.isPossuiTermoConfissaoDebito()) {
            mapVariaveis.put("idAndamentoCientificado", andamento.getId());
            mapVariaveis.put("idAndamentoCancelado", andamento.getIdAndamentoAiTcd());
        }
        taskService.createTaskQuery().processDefinitionKey(ParametroWorkflowAuditoria.getInstance().getValue())
                .processVariableValueEquals("idMultiTenant", "" + andamento.getMultiTenantId())
                .taskVariableValueEquals(andamento.getPapelTrabalho().getVariavelBpmIdAndamento(), andamento.getId()).list()
                .forEach(t -> {
                    LogUtils.generate("Finalizando TASK: " + t.getName() + " OS: " + andamento.getOrdemServico().getCodigo());
                    BpmService.getInstance().complete(t.getId(), mapVariaveis);
                });
    }

    /**
     * Builds the message telling the user to split normal and Simples Nacional competências into
     * separate documents. Parts 1 and 2 are always included. Part 3, which lists the competências
     * separated by commas, is added only for a non-null, non-empty list. For example, a list of X
     * and Y gives "X, Y" as the argument.
     */
    public String geraTextoCriticaSelecionadaCompetenciaNormalSimplesNacional(List<String> listaCompetenciaSimplesNacional) {

        StringBuilder sb = new StringBuilder(BundleUtils.messageBundle("message.separarCompetenciaDoisAiTcdNldParte1"));
        sb.append(BundleUtils.messageBundle("message.separarCompetenciaDoisAiTcdNldParte2"));

        if (listaCompetenciaSimplesNacional != null && !listaCompetenciaSimplesNacional.isEmpty()) {
            sb.append(BundleUtils.messageBundleParam("message.separarCompetenciaDoisAiTcdNldParte3",
                    new String[] { "#" + String.join(", ", listaCompetenciaSimplesNacional) }));
        }

        return sb.toString();
    }

    /**
     * Returns true only when the selection mixes at least one Simples Nacional value with at least
     * one normal value. An empty list or a uniform list returns false. Every element must be a
     * ValorProprioEntity, or the cast throws ClassCastException.
     */
    public boolean isListaPossuiCompetenciaNormalSimplesNacional(List<? extends ValorQuadroEntity> valoresSelecionados) {
        var temCompetenciaSimplesNacional = valoresSelecionados.stream().map(ValorProprioEntity.class::cast).anyMatch(ValorProprioEntity::isSimplesNacional);
        var temCompetenciaNormal = valoresSelecionados.stream().map(ValorProprioEntity.class::cast).anyMatch(v -> !v.isSimplesNacional());
        return temCompetenciaSimplesNacional && temCompetenciaNormal;
    }

    /**
     * Merges the current state directly through the EntityManager, without going through change.
     */
    @Transactional
    public void mergeProvisorio(AndamentoEntity andamentoAtual) {
        super.getRepository().getEntityManager().merge(andamentoAtual);
    }

    /**
     * For a TEAF only, copies the actual start and end of inspection from the service order taxes
     * on the andamento into the same taxes of a freshly loaded service order. Taxes are matched by
     * id, and taxes not found on the andamento keep their values. The order is saved under the
     * closing-term validation group.
     */
    public void preenchePeriodoEfetivoTeaf(AndamentoEntity andamento) {
        if (!andamento.isTeaf()) {
            return;
        }

        var ordemServicoEntity = OrdemServicoService.getInstance().loadCrud(andamento.getOrdemServico().getId());

        for (OrdemServicoTributoEntity item : ordemServicoEntity.getListaOrdemServicoTributo()) {
            var ordemServicoTributoEntity = andamento.getOrdemServico().getListaOrdemServicoTributo().stream()
                    .filter(ordemServicoTributo -> ordemServicoTributo.getId().equals(item.getId()))
                    .findAny().orElse(null);

            if (ordemServicoTributoEntity != null) {
                item.setInicioEfetivo(ordemServicoTributoEntity.getInicioEfetivo());
                item.setFimEfetivo(ordemServicoTributoEntity.getFimEfetivo());
            }
        }

        OrdemServicoService.getInstance().change(ordemServicoEntity, ITermoEncerramentoValidation.class);
    }

    /**
     * Reactivates the assessment on the entity, saves it, and then tells the external system. The
     * local state is saved before the external call.
     */
    @Transactional
    public void reativaLancamento(AndamentoEntity andamento) {
        andamento.reativa();
        change(andamento);

        var cienciaAndamento = new CienciaAndamento(andamento.getDataHoraCiencia(), andamento.getNomeCiencia(), andamento.getCpfCiencia());
        SistemaExternoAdmfisFacade.getInstance().reativaLancamento(andamento, cienciaAndamento);
    }

    /**
     * Deletes the ciência of the andamento. The reference is cleared and merged before the ciência
     * row is removed. If a task context exists, the date, name and CPF of the removed ciência are
     * copied into that process instance. Observers then receive the andamento together with the
     * removed ciência.
     */
    @Transactional
    public void removeCiencia(AndamentoEntity andamento) {
        // The ciência is looked up by andamento so the full row is available after the link is
        // broken.
        var andamentoCiencia = AndamentoCienciaRepository.getInstance().searchOneBy(AndamentoCienciaEntity_.andamento, andamento);

        andamento.setAndamentoCiencia(null);
        super.getRepository().getEntityManager().merge(andamento);
        super.getRepository().getEntityManager().remove(andamentoCiencia);

        BpmService.getInstance().getTaskContext().ifPresent(t -> {
            Date dataCiencia = DateUtils.toDate(andamentoCiencia.getDataHoraCiencia());
            BpmService.getInstance().setVariableRuntimeService(t.getProcessInstanceId(), "dataCiencia", dataCiencia);
            BpmService.getInstance().setVariableRuntimeService(t.getProcessInstanceId(), "nomeCiencia", andamentoCiencia.getNome());
            BpmService.getInstance().setVariableRuntimeService(t.getProcessInstanceId(), "cpfCiencia", andamentoCiencia.getCpf());
        });

        admfisCienciaRemoveEvent.fire(new DuplaAndamentoCiencia(andamento, andamentoCiencia));
    }

    /**
     * Suspends the assessment. Same order as reactivation: entity state, then save, then the
     * external call with the ciência data.
     */
    @Transactional
    public void suspendeLancamento(AndamentoEntity andamento) {
        andamento.suspende();
        change(andamento);

        var cienciaAndamento = new CienciaAndamento(andamento.getDataHoraCiencia(), andamento.getNomeCiencia(), andamento.getCpfCiencia());
        SistemaExternoAdmfisFacade.getInstance().suspendeLancamento(andamento, cienciaAndamento);
    }

    /**
     * Validations that apply only to AI, NLD and TCD. Every check throws ValidationException on
     * failure, so the first failing check ends the method.
     */
    public void validaAiNldTcd(AndamentoEntity andamento) {
        if (!andamento.isAiNldTcd()) {
            return;
        }

        // For AI/TCD of a principal obligation, the entity is also checked against its
        // bean-validation group.
        if (andamento.isAiTcdObrigacaoPrincipal()) {
            BeanValidationUtils.applyValidation(andamento, Default.class, IAutoInfracaoNldTcdPrincipalValidation.class);
        }

        // The competência checks run only before ciência. Once a ciência exists, the chosen values
        // are no longer checked.
        if (!andamento.isCiencia()) {
            validaCompetencia(andamento, andamento.getListaAndamentoValorProprio());
            validaCompetencia(andamento, andamento.getListaAndamentoValorRetido());
            validaCompetencia(andamento, andamento.getListaAndamentoValorEstimativa());
            validaCompetencia(andamento, andamento.getListaAndamentoValorSociedadeProfissional());
            validaAiTcdCompetenciaNormalSimplesNacional(andamento);
        }

        // When the parameter requires attached documents, a document selected without an uploaded
        // file blocks the andamento, but only while it has no ciência.
        if (andamento.getAndamentoCiencia() == null && ParametroAdmfisUtils.isObrigatorioAnexarDocumentoAiNldTcd()
                && andamento.getListaAndamentoDocumento().stream().anyMatch(ad -> ad.getArquivo() == null)) {

            throw new ValidationException(BundleUtils.messageBundle("message.existeDocumentoSelecionadoSemUpload"));
        }
    }

    /**
     * Checks that apply when issuing any andamento, in order: active paper type, document delivery
     * deadline, TIAF not issued before, TEAF not finalized, TEAF allowed, required uploads. The
     * first failure throws.
     */
    public void validaInclusao(AndamentoEntity andamento) {
        validaPapelTrabalhoAtivo(andamento);
        validaPrazoEntregaDocumentoExpirado(andamento);
        validaTiafJaEmitido(andamento);
        validaTeafJaEmitido(andamento);
        validaSePodeEmitirTeaf(andamento);
        validaUploadDocumentoObrigatorio(andamento);
    }

    /**
     * Closing-term checks that apply only to a TEAF: report text, unfinished saved documents,
     * documents without ciência, taxes without an actual period, competências not covered by any
     * AI/NLD/TCD.
     */
    public void validaTeaf(AndamentoEntity andamento) {
        if (!andamento.isTeaf()) {
            return;
        }

        validaCampoRelatorioTeaf(andamento);
        validaEmissaoDocumentoSalvoNaoFinalizado(andamento);
        validaDocumentoSemCiencia(andamento);
        validaTributoSemPeriodoEfetivo(andamento);
        validaCompetenciaSemEmissaoAutoNldTcd(andamento);
    }

    /**
     * A TIT must name a third party. The check is skipped for every other paper type.
     */
    public void validaTit(AndamentoEntity andamento) {
        if (!andamento.isTit()) {
            return;
        }

        validaTerceiro(andamento);
    }

    /**
     * Applies only when the parameter makes the actual closing dates required. In that case any
     * tax that lacks the actual start or end blocks the andamento.
     */
    private void validaTributoSemPeriodoEfetivo(AndamentoEntity andamento) {
        if (!ParametroAdmfisUtils.isObrigatorioDataEfetivaEncerramento()) {
            return;
        }

        if (andamento.getListaOrdemServicoTributo().stream()
                .anyMatch(tributo -> tributo.getInicioEfetivo() == null || tributo.getFimEfetivo() == null)) {

            throw new ValidationException(BundleUtils.messageBundle("message.existeTributoSemPeriodoFiscalizacaoEfetiva"));
        }
    }

    /**
     * Runs only when this andamento has a ciência. It then rejects when the service order still
     * has another document without ciência.
     */
    private void validaDocumentoSemCiencia(AndamentoEntity andamento) {
        if (!andamento.isCiencia()) {
            return;
        }

        if (super.getRepository().existeSemCienciaPor(andamento.getOrdemServico())) {
            throw new ValidationException(BundleUtils.messageBundle("message.existeDocumentoSemCiencia"));
        }
    }

    /**
     * The TEAF report is required only while the TEAF has no ciência and the parameter demands it.
     * Null, empty and whitespace-only text all fail.
     */
    private void validaCampoRelatorioTeaf(AndamentoEntity andamento) {
        if (!andamento.isCiencia() && ParametroAdmfisUtils.isObrigatorioObservacaoTeaf()
                && (andamento.getRelatorio() == null || andamento.getRelatorio().isBlank())) {
            throw new ValidationException(BundleUtils.messageBundle("message.relatorioNaoInformado"));
        }
    }

    private void validaTerceiro(AndamentoEntity andamento) {
        if (andamento.getEconomicoTerceiro() == null) {
            throw new ValidationException(
                    BundleUtils.messageBundleParam("message.required", new String[] { "label.terceiro" }));
        }

    }

    /**
     * Runs only when the current task is being finalized. An AI/TCD of a principal obligation then
     * needs an explicit choice of whether the TCD gets ciência; null means no choice has been
     * made.
     */
    public void validaEscolhaAiTcd(AndamentoEntity andamento) {
        if (BpmService.getInstance().isCheckedFinalizeTaskContext() && andamento.isAiTcdObrigacaoPrincipal()
                && ParametroAdmfisUtils.isPossuiTermoConfissaoDebito() && andamento.getEscolheuTcd() == null) {
            throw new ValidationException(BundleUtils.messageBundle("message.documentoCientificarPreenchimentoObrigatorio"));
        }
    }

    /**
     * Returns the merged TIAF PDF for a taxpayer document and authenticity code. It throws
     * NoResultException when no TIAF matches.
     */
    public byte[] geraTiaf(String cpfCnpj, String codigoAutenticidade) {
        var andamento = super.getRepository().buscaQualquerTiafPor(cpfCnpj, codigoAutenticidade);
        if (andamento.isEmpty()) {
            throw new NoResultException();
        }

        return PapelTrabalhoType.TERMO_INICIO.geraPdfMesclado(andamento.get());
    }

    /**
     * Builds the workflow variables for completing the task of an andamento. The base keys are
     * always set, and AI/NLD/TCD also gets alias id keys. The else-if chain applies at most one
     * ciência branch, the first matching of TIAF, TEAF, AI/TCD or RAAF. The AI/NLD/TCD ciência
     * data is written after the chain, so it replaces any null set for those keys above.
     */
    private Map<String, Object> geraMapaVariaveisBpm(AndamentoEntity andamento) {
        Map<String, Object> mapVariaveis = new HashMap<>();

        mapVariaveis.put("idAndamentoProcessamento", andamento.getId());
        mapVariaveis.put("codigoDocumento", andamento.getCodigo());
        mapVariaveis.put("idAndamento", andamento.getId());
        mapVariaveis.put(andamento.getPapelTrabalho().getVariavelBpmIdAndamento(), andamento.getId());
        mapVariaveis.put("andamento", andamento.getPapelTrabalho().getSigla());

        if (andamento.isAiNldTcd()) {
            mapVariaveis.put("idAndamentoAiNld", andamento.getId());
            mapVariaveis.put("idAndamentoAi", andamento.getId());
            mapVariaveis.put("idAndamentoNld", andamento.getId());
            mapVariaveis.put("idAndamentoAiNldTcd", andamento.getId());
        }

        // The exclusion flag is set to false only for papers whose ciência can be excluded.
        if (andamento.isPassivelExclusaoCiencia()) {
            mapVariaveis.put(andamento.getPapelTrabalho().getVariavelBpmExclusaoCiencia(), false);
        }

        if (andamento.isAiTcd() && ParametroAdmfisUtils.isPossuiSetorQualidade()) {
            mapVariaveis.put("isAiObrigacaoPrincipal", andamento.isAiNldTcdObrigacaoPrincipal());
        }

        // A TIAF ciência clears any pending cancellation request id.
        if (andamento.isCienciaTiaf()) {
            mapVariaveis.put("idSolicitacaoCancelamento", null);
            mapVariaveis.put("cienciaTiaf", true);
        } else if (andamento.isCienciaTeaf()) {
            mapVariaveis.put("cienciaTeaf", true);
            mapVariaveis.put("idAndamentoExclusaoCiencia", null);
            mapVariaveis.put("dataCiencia", null);
            mapVariaveis.put("nomeCiencia", null);
            mapVariaveis.put("cpfCiencia", null);
            PapelTrabalhoType.getCollection().stream().filter(a -> a.temVariavelBpmIdAndamento() && !a.isTeaf())
                    .forEach(a -> mapVariaveis.put(a.getVariavelBpmIdAndamento(), null));
        } else if (andamento.isCienciaAiTcd() && ParametroAdmfisUtils.isPossuiTermoConfissaoDebito()) {
            mapVariaveis.put("idAndamentoCancelado", andamento.getIdAndamentoAiTcd());
            mapVariaveis.put("idAndamentoCientificado", andamento.getId());
        } else if (andamento.isCienciaRaaf()) {
            BpmService.getInstance().getTaskContext().ifPresent(t -> BpmService.getInstance()
                    .removeVariableRuntimeService(t.getProcessInstanceId(), andamento.getPapelTrabalho().getVariavelBpmIdAndamento()));
            mapVariaveis.remove(andamento.getPapelTrabalho().getVariavelBpmIdAndamento());
        }

        if (andamento.isCienciaAiNldTcd()) {
            mapVariaveis.put("dataCiencia", DateUtils.toDate(andamento.getDataHoraCiencia()));
            mapVariaveis.put("nomeCiencia", andamento.getNomeCiencia());
            mapVariaveis.put("cpfCiencia", andamento.getCpfCiencia());
        }

        return mapVariaveis;
    }

    /**
     * For an AI/TCD of a principal obligation over the taxpayer's own tax, rejects a selection
     * that mixes normal and Simples Nacional competências. The message is built without a list, so
     * only its first two parts appear.
     */
    private void validaAiTcdCompetenciaNormalSimplesNacional(AndamentoEntity andamento) {

        if (andamento.isAiTcdObrigacaoPrincipal() && andamento.getOrdemServicoTributo().isProprio()
                && isListaPossuiCompetenciaNormalSimplesNacional(andamento.getListaValores())) {
            throw new ValidationException(geraTextoCriticaSelecionadaCompetenciaNormalSimplesNacional(null));
        }
    }

    /**
     * Runs the competência checks for one group of values. Outside Maceió it first requires
     * something to be selected. The vigência checks always run, in this order: penalty start and
     * end, then obligation start and end, then values already used by another AI.
     */
    private void validaCompetencia(AndamentoEntity andamento, Set<? extends IAndamentoValorQuadro> valores) {
        if (!PrefeituraUtils.isMaceio()) {
            validaNenhumValorSelecionado(andamento);
            validaNenhumaCompetenciaSelecionada(andamento);
        }

        validaCompetenciaInicioForaVigenciaDispositivoPenalidade(andamento, valores);
        validaCompetenciaFimForaVigenciaDispositivoPenalidade(andamento, valores);
        validaCompetenciaInicioForaVigenciaDispositivoObrigacao(andamento, valores);
        validaCompetenciaFimForaVigenciaDispositivoObrigacao(andamento, valores);
        validaCompetenciaAtreladoOutroAutoInfracao(andamento, valores);
    }

    /**
     * Rejects when any competência in the set is already attached to another AI of the same
     * service order. It runs only when a penalty provision is set.
     */
    private void validaCompetenciaAtreladoOutroAutoInfracao(AndamentoEntity andamento,
            Set<? extends IAndamentoValorQuadro> valores) {
        if ((andamento.getDispositivoPenalidade() != null) && valores.stream().anyMatch(
                v -> super.getRepository().existeOutroAiPor(andamento.getOrdemServico(), v.getValor().getCompetencia(), andamento))) {

            throw new ValidationException(BundleUtils.messageBundle("message.existeCompetenciaAtreladaOutroAINLD"));
        }
    }

    /**
     * Compares by month. If the obligation's validity ends in some month, a competência in any
     * later month fails, and one in that same month passes. An open end date (null) skips the
     * check.
     */
    private void validaCompetenciaFimForaVigenciaDispositivoObrigacao(AndamentoEntity andamento, Set<? extends IAndamentoValorQuadro> valores) {
        if ((andamento.getDispositivoPenalidade() != null) && (andamento.getDispositivoPenalidade().getDispositivoObrigacao().getFimVigencia() != null)
                && valores.stream().anyMatch(v -> v.getValor().getCompetencia()
                        .isAfter(YearMonth.from(andamento.getDispositivoPenalidade().getDispositivoObrigacao().getFimVigencia())))) {

            throw new ValidationException(BundleUtils.messageBundle("message.competenciaSuperiorFimDispositivoObrigacao"));
        }
    }

    /**
     * Same month comparison as the obligation check, against the end of the penalty provision's
     * own validity.
     */
    private void validaCompetenciaFimForaVigenciaDispositivoPenalidade(AndamentoEntity andamento, Set<? extends IAndamentoValorQuadro> valores) {
        if ((andamento.getDispositivoPenalidade() != null) && (andamento.getDispositivoPenalidade().getFimVigencia() != null) && valores.stream()
                .anyMatch(v -> v.getValor().getCompetencia().isAfter(YearMonth.from(andamento.getDispositivoPenalidade().getFimVigencia())))) {

            throw new ValidationException(BundleUtils.messageBundle("message.competenciaSuperiorFimDispositivoPenalidade"));
        }
    }

    /**
     * Rejects competências in a month before the start of the obligation's validity. Unlike the
     * end check, the start date is not tested for null here.
     */
    private void validaCompetenciaInicioForaVigenciaDispositivoObrigacao(AndamentoEntity andamento, Set<? extends IAndamentoValorQuadro> valores) {
        if ((andamento.getDispositivoPenalidade() != null)
                && valores.stream().anyMatch(v -> v.getValor().getCompetencia()
                        .isBefore(YearMonth.from(andamento.getDispositivoPenalidade().getDispositivoObrigacao().getInicioVigencia())))) {

            throw new ValidationException(BundleUtils.messageBundle("message.competenciaInferiorInicioDispositivoObrigacao"));
        }
    }

    /**
     * Rejects competências in a month before the start of the penalty provision's validity.
     */
    private void validaCompetenciaInicioForaVigenciaDispositivoPenalidade(AndamentoEntity andamento,
            Set<? extends IAndamentoValorQuadro> valores) {
        if (andamento.getDispositivoPenalidade() != null
                && valores.stream().anyMatch(v -> v.getValor().getCompetencia()
                        .isBefore(YearMonth.from(andamento.getDispositivoPenalidade().getInicioVigencia())))) {

            throw new ValidationException(BundleUtils.messageBundle("message.competenciaInferiorInicioDispositivoPenalidade"));
        }
    }

    /**
     * Unless the parameter allows closing without covering every competência, the TEAF is blocked
     * while the demonstrative credit table has competências not covered by any AI/NLD/TCD. The
     * competências are formatted as MM/yyyy and listed in the message. They are collected into a
     * Set after sorting, so the order in the message is not guaranteed.
     */
    private void validaCompetenciaSemEmissaoAutoNldTcd(AndamentoEntity andamento) {
        if (ParametroAdmfisUtils.isPermiteEncerramentoSemEnquadrarTodasCompetencias()) {
            return;
        }

        var listaCompetencia = QuadroDemonstrativoCreditoRepository.getInstance()
                .buscaCompetenciasSemEnquadramentoPor(andamento.getOrdemServico())
                .stream().sorted().map(DateUtils::formatMMyyyy).collect(Collectors.toSet());

        if (!listaCompetencia.isEmpty()) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.existeCompetenciaSemLavraturaAutoNldTcd",
                    new String[] { String.join(", ", listaCompetencia) }));
        }
    }

    /**
     * For a TEAF with ciência, unless the ciência was marked to ignore them, lists the documents
     * of the service order that have no ciência and block the TEAF ciência. Each entry reads as
     * description, or description followed by ": " and the code when a code exists.
     */
    private void validaEmissaoDocumentoSalvoNaoFinalizado(AndamentoEntity andamento) {
        if (andamento.isTeaf() && andamento.isCiencia() && !andamento.getAndamentoCiencia().isIgnoraDocumentoSalvoNaoFinalizado()) {

            var listaSemCienciaNaoFinalizado = AndamentoRepository.getInstance().buscaTodosSemCienciaBloqueandoCienciaTeafPor(andamento.getOrdemServico());

            if (!listaSemCienciaNaoFinalizado.isEmpty()) {
                String documentos = listaSemCienciaNaoFinalizado.stream()
                        .map(a -> a.getPapelTrabalhoDescricao() + (a.getCodigo() == null ? "" : ": " + a.getCodigo()))
                        .collect(Collectors.joining(", "));
                throw new ValidationException(
                        BundleUtils.messageBundleParam("message.existeDocumentoNaoFinalizado", new String[] { documentos }));
            }
        }
    }

    /**
     * Applies only to AI/NLD of a principal obligation, and outside Maceió.
     */
    private void validaNenhumValorSelecionado(AndamentoEntity andamento) {
        if (andamento.isAiNldObrigacaoPrincipal() && andamento.isTemValorSelecionado()) {
            throw new ValidationException(BundleUtils.messageBundle("message.nenhumValorAutoInfracaoNldSelecionado"));
        }
    }

    /**
     * For an AI/NLD of an accessory obligation whose penalty is of the any-specific-period kind,
     * at least one competência must be chosen.
     */
    private void validaNenhumaCompetenciaSelecionada(AndamentoEntity andamento) {
        if (andamento.isAiNldObrigacaoAcessoria() && andamento.getDispositivoPenalidade().isPeriodoCertoQualquer()
                && andamento.getListaCompetenciasObrigacaoAcessoria().isEmpty()) {
            throw new ValidationException(BundleUtils.messageBundle("message.nenhumaCompetenciaAutoInfracaoNldSelecionada"));
        }
    }

    /**
     * The paper type must have an active configuration before anything of that type can be issued.
     */
    private void validaPapelTrabalhoAtivo(AndamentoEntity andamento) {
        if (!PapelTrabalhoService.getInstance().existeAtivo(andamento.getPapelTrabalho())) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.naoLocalizadoPapelTrabalhoAtivo",
                    new String[] { "#" + andamento.getPapelTrabalho().getDescricao() }));
        }
    }

    /**
     * The delivery deadline may not exceed the configured maximum. With a limit of 10, 10 days
     * passes and 11 days is rejected.
     */
    private void validaPrazoEntregaDocumentoExpirado(AndamentoEntity andamento) {
        if (andamento.getPrazoDiasEntregaDocumento().intValue() > ParametroAdmfisUtils.getPrazoEntregaDocumento()) {
            throw new ValidationException(BundleUtils.messageBundle("message.prazoEntregaDocumentoSuperiorPermitido"));
        }
    }

    /**
     * A TEAF with ciência cannot be issued while another term of the same service order lacks
     * ciência.
     */
    private void validaSePodeEmitirTeaf(AndamentoEntity andamento) {
        if (andamento.isTeaf() && andamento.isCiencia() && super.getRepository().existeTermoSemCienciaPor(andamento.getOrdemServico())) {
            throw new ValidationException(BundleUtils.messageBundle("message.existeTermoSemCienciaOrdemServico"));
        }
    }

    /**
     * After a finalized TEAF, the only types that may still be issued are TEAF, TCD, RAAF and RFF.
     */
    private void validaTeafJaEmitido(AndamentoEntity andamento) {
        if (!andamento.isTeaf() && !andamento.isTcd() && !andamento.isRaaf() && !andamento.isRff()
                && super.getRepository().existeTeafFinalizadoPor(andamento.getOrdemServico())) {
            throw new ValidationException(BundleUtils.messageBundle("message.termoEncerramentoJaEmitido"));
        }
    }

    /**
     * Only one TIAF is allowed per service order.
     */
    private void validaTiafJaEmitido(AndamentoEntity andamento) {
        if (andamento.isTiaf() && super.getRepository().existeTiafPor(andamento.getOrdemServico())) {
            throw new ValidationException(BundleUtils.messageBundle("message.termoInicioJaEmitidoOrdemServico"));
        }
    }

    /**
     * Checks that every required document has an uploaded file. RAAF is exempt. The query filters
     * on the upload-required flag that matches the paper type of the andamento, with RFF using the
     * TEAF flag. The check fails when any returned document has no entry in the andamento's
     * document list that carries a file.
     */
    private void validaUploadDocumentoObrigatorio(AndamentoEntity andamento) {
        if (andamento.isRaaf()) {
            return;
        }
        var listaDocumentoUploadObrigatorio = DocumentoJpqlBuilder.newInstance()
                .where().equalsTo(andamento.getPapelTrabalho().isTiaf(), DocumentoEntity_.uploadObrigatorioTiaf, true)
                    .and(andamento.getPapelTrabalho().isTiaf()).equalsTo(andamento.getPapelTrabalho().isTi(), DocumentoEntity_.uploadObrigatorioTi, true)
                    .and(andamento.getPapelTrabalho().isTi()).equalsTo(andamento.getPapelTrabalho().isTit(), DocumentoEntity_.uploadObrigatorioTit, true)
                    .and(andamento.getPapelTrabalho().isTit()).equalsTo(andamento.getPapelTrabalho().isTa(), DocumentoEntity_.uploadObrigatorioTa, true)
                    .and(andamento.getPapelTrabalho().isTa()).equalsTo(andamento.getPapelTrabalho().isTrd(), DocumentoEntity_.uploadObrigatorioTrd, true)
                    .and(andamento.getPapelTrabalho().isTrd()).equalsTo(andamento.getPapelTrabalho().isTdd(), DocumentoEntity_.uploadObrigatorioTdd, true)
                    .and(andamento.getPapelTrabalho().isTdd()).equalsTo(andamento.getPapelTrabalho().isAiNldTcd(), DocumentoEntity_.uploadObrigatorioAiNldTcd, true)
                    .and(andamento.getPapelTrabalho().isAiNldTcd()).equalsTo(andamento.getPapelTrabalho().isTeaf(), DocumentoEntity_.uploadObrigatorioTeaf, true)
                    .and(andamento.getPapelTrabalho().isRff()).equalsTo(andamento.getPapelTrabalho().isRff(), DocumentoEntity_.uploadObrigatorioTeaf, true)
                .collect().list();

        if (listaDocumentoUploadObrigatorio.stream()
                .anyMatch(d -> andamento.getListaAndamentoDocumento().stream()
                        .noneMatch(ad -> ad.getDocumento().equals(d) && ad.getArquivo() != null))) {
            throw new ValidationException(BundleUtils.messageBundle("message.necessarioFazerUploadDocumentosObrigatorios"));
        }
    }

    /**
     * MANDATORY requires a transaction already open by the caller; without one the call fails. A
     * TEAF first sends every other unsent andamento returned by the repository, then sends itself.
     * Any other type is sent now only when it is not set to go with the TEAF. The flags set on
     * success are not saved here.
     */
    @Transactional(Transactional.TxType.MANDATORY)
    public void enviaAndamentoAutomaticoDec(AndamentoEntity andamento) {
        if (andamento.isTeaf()) {
            AndamentoRepository.getInstance().buscaTodosNaoEnviadoDecDiferenteDe(andamento).forEach(this::enviaAutomaticoDec);
            enviaAutomaticoDec(andamento);
        } else {
            if (!andamento.getEnviaDecTeaf()) {
                enviaAutomaticoDec(andamento);
            }
        }
    }

    /**
     * Sends through the DEC's manual channel and then saves the flags set by the send.
     */
    @Transactional
    public void enviaAndamentoManualDec(AndamentoEntity andamento) {
        enviaManualDec(andamento);
        change(andamento);
    }

    /**
     * PDF with an upper-case "annulled" watermark, used after an act annulment.
     */
    public byte[] geraPdfMarcaDaguaAnulacaoAto(AndamentoEntity andamento, PapelTrabalhoType papelTrabalho) {
        return geraDocumentoPdf(andamento, papelTrabalho, BundleUtils.messageBundle("label.anulado").toUpperCase());
    }

    public byte[] geraPdfMarcaDagua(AndamentoEntity andamento, PapelTrabalhoType papelTrabalho) {
        return geraDocumentoPdf(andamento, papelTrabalho, BundleUtils.messageBundle("label.marcaDaguaPapelTrabalho"));
    }

    /**
     * The empty string means no watermark.
     */
    public byte[] geraPdf(AndamentoEntity andamento, PapelTrabalhoType papelTrabalho) {
        return geraDocumentoPdf(andamento, papelTrabalho, "");
    }

    /**
     * AI, NLD and TCD get a combined PDF with their annexes. All other types get only the merged
     * PDF of the paper type.
     */
    private byte[] geraDocumentoPdf(AndamentoEntity andamento, PapelTrabalhoType papelTrabalho, String marcaDagua) {
        if (andamento.isAiNldTcd()) {
            return geraDocumentoAiNldTcd(papelTrabalho, marcaDagua, andamento);
        }
        return papelTrabalho.geraPdfMesclado(andamento, marcaDagua);
    }

    /**
     * Concatenates PDFs into one temporary file with iText's PdfCopy: first the document itself,
     * then the demonstrative credit table when the annex is enabled, then each attached file in
     * list order. I/O and iText errors are rethrown as ValidationException, so callers see a
     * single exception type.
     */
    private static byte[] geraDocumentoAiNldTcd(PapelTrabalhoType papelTrabalho, String marcaDagua, AndamentoEntity andamento) {
        try {
            var filePdfs = File.createTempFile("ADMFIS", "AI_QDC");
            var document = new Document();
            var copy = new PdfCopy(document, new FileOutputStream(filePdfs));
            document.open();

            adicionaPdf(papelTrabalho, andamento, marcaDagua, "AI", copy);

            if (andamento.isAdicionaAnexoAiNldTcd()) {
                adicionaPdf(PapelTrabalhoType.QUADRO_DEMONSTRATIVO_CREDITO, andamento, marcaDagua, "ANEXO_AI", copy);
            }

            adicionaDocumentosPdf(andamento, copy);

            // The copy must be flushed and closed before the file is read back, or the bytes would
            // be incomplete.
            copy.flush();
            copy.close();

            var byteDocumentos = ByteUtils.toByteArray(filePdfs);
            return byteDocumentos;
        } catch (IOException | DocumentException e) {
            throw new ValidationException("ERRO na criação do(s) arquivo(s) temporário(s): " + e.getMessage());
        }
    }

    /**
     * Appends every attached document that has a file and skips those without one. Each reader is
     * freed right after copying.
     */
    private static void adicionaDocumentosPdf(AndamentoEntity andamento, PdfCopy copy) throws IOException, DocumentException {
        for (AndamentoDocumentoEntity andamentoDocumento : andamento.getListaAndamentoDocumento()) {
            if (andamentoDocumento.getArquivo() != null) {
                var readerAnexoAi = new PdfReader(andamentoDocumento.getArquivo());
                copy.addDocument(readerAnexoAi);
                copy.freeReader(readerAnexoAi);
            }
        }
    }

    /**
     * Generates one part of the combined PDF and copies its pages into the shared PdfCopy. The
     * bytes are also saved to a new temporary file, whose suffix is given by the AI parameter.
     */
    private static void adicionaPdf(PapelTrabalhoType papelTrabalho, AndamentoEntity andamento, String marcaDagua, String AI, PdfCopy copy)
            throws IOException, DocumentException {
        var byteAutoInfracao = papelTrabalho.geraPdfMesclado(andamento, marcaDagua);
        var pdfAutoInfracao = File.createTempFile("ADMFIS", AI);
        FileUtils.save(pdfAutoInfracao, byteAutoInfracao);
        var readerAutoInfracao = new PdfReader(byteAutoInfracao);
        copy.addDocument(readerAutoInfracao);
        copy.freeReader(readerAutoInfracao);
    }

    /**
     * Marks the andamento as sent, with the current time, only when the automatic DEC send reports
     * success. A failed send leaves both fields unchanged.
     */
    private void enviaAutomaticoDec(AndamentoEntity andamento) {
        var dadosEnvioDec = geraDadosEnvioDec(andamento);

        if (EnvioAdmfisDec.criaInstancia().enviaAutomatico(dadosEnvioDec)) {
            andamento.setEnviadoDec(true);
            andamento.setDataHoraEnviadoDec(LocalDateTime.now());
        }
    }

    /**
     * A successful manual send sets both the sent time and the received time to now, because no
     * later receipt confirmation is expected through this path.
     */
    private void enviaManualDec(AndamentoEntity andamento) {
        var dadosEnvioDec = geraDadosEnvioDec(andamento);

        if (EnvioAdmfisDec.criaInstancia().enviaManual(dadosEnvioDec)) {
            andamento.setEnviadoDec(true);
            andamento.setDataHoraEnviadoDec(LocalDateTime.now());
            andamento.setDataHoraRecebidoDec(LocalDateTime.now());
        }
    }

    /**
     * Builds the DEC message for one andamento. A TIT goes to the third party; every other type
     * goes to the taxpayer of the service order. The id and "ADMFIS_ANDAMENTO" travel as extra
     * information and come back in the DEC callbacks read by getDadosRetornoDec. The first
     * attachment is the PDF of the document, named after the paper type; the other uploaded files
     * follow.
     */
    private DadosEnvioDec geraDadosEnvioDec(AndamentoEntity andamento) {
        String cpfCnpj;
        String inscricaoMunicipal;
        String nomeRazaoSocial;
        String assunto = getAssunto(andamento);

        if (andamento.isTit()) {
            cpfCnpj = andamento.getEconomicoTerceiro().getCpfCnpj();
            inscricaoMunicipal = andamento.getEconomicoTerceiro().getInscricaoMunicipal();
            nomeRazaoSocial = andamento.getEconomicoTerceiro().getNomeRazaoSocial();
        } else {
            cpfCnpj = andamento.getOrdemServico().getCpfCnpj();
            inscricaoMunicipal = andamento.getOrdemServico().getInscricaoMunicipal();
            nomeRazaoSocial = andamento.getOrdemServico().getRazaoSocialSujeitoPassivo();
        }
        var dadosEnvioDec = DadosEnvioDec.criaInstancia()
                .setDestinatario(nomeRazaoSocial)
                .setAssunto(assunto)
                .setMensagem(BundleUtils.messageBundle("message.lavraturaDocumentoConformeAnexo"))
                .setCpfCnpj(cpfCnpj)
                .setInscricaoMunicipal(inscricaoMunicipal)
                .adicionaInformacaoAdicional("descricaoTipoAndamento", andamento.getPapelTrabalhoDescricao())
                .adicionaInformacaoAdicional("id", andamento.getId())
                .adicionaInformacaoAdicional("tipoEnvio", "ADMFIS_ANDAMENTO")
                .adicionaAnexo(Anexo.criaInstancia().arquivo(geraPdf(andamento, andamento.getPapelTrabalho()))
                        .tipo(FormatoArquivoType.PDF).nome(andamento.getPapelTrabalho().name() + ".pdf"));

        adicionaOutrosDocumentos(andamento, dadosEnvioDec);
        return dadosEnvioDec;
    }

    /**
     * Sends an AI and its TCD together in one DEC message whose text carries a ciência link for
     * each. Recipient, subject and id come from the AI. Attachments are added in this order: AI,
     * AI files, TCD, TCD files. Both documents are marked as sent and saved only if the send
     * succeeds.
     */
    public void enviaAiTcdDec(AndamentoEntity autoInfracao, AndamentoEntity tcd) {

        String assunto = getAssunto(autoInfracao);
        String linkCienciaTcd = BundleUtils.messageBundleParam("message.linkCienciaAiTcd",
                new String[] { "#" + retornaUrlCienciaAndamento(tcd) });
        String linkCienciaAi = BundleUtils.messageBundleParam("message.linkCienciaAiTcd",
                new String[] { "#" + retornaUrlCienciaAndamento(autoInfracao) });
        String mensagem = BundleUtils.messageBundleParam("message.envioAiTcdDec",
                new String[] { "#" + tcd.getPapelTrabalhoDescricao(), "#" + autoInfracao.getPapelTrabalhoDescricao(), "#" + linkCienciaTcd,
                        "#" + linkCienciaAi });
        var anexoAi = Anexo.criaInstancia().arquivo(geraPdf(autoInfracao, autoInfracao.getPapelTrabalho()))
                .tipo(FormatoArquivoType.PDF)
                .nome(autoInfracao.getPapelTrabalho().name() + ".pdf");

        var anexoTcd = Anexo.criaInstancia().arquivo(geraPdf(tcd, tcd.getPapelTrabalho()))
                .tipo(FormatoArquivoType.PDF)
                .nome(tcd.getPapelTrabalho().name() + ".pdf");

        var dadosEnvioDec = DadosEnvioDec.criaInstancia()
                .setDestinatario(autoInfracao.getOrdemServico().getRazaoSocialSujeitoPassivo()).setAssunto(assunto)
                .setMensagem(mensagem)
                .setCpfCnpj(autoInfracao.getOrdemServico().getCpfCnpj())
                .setInscricaoMunicipal(autoInfracao.getOrdemServico().getInscricaoMunicipal())
                .adicionaInformacaoAdicional("descricaoTipoAndamento", autoInfracao.getPapelTrabalhoDescricao())
                .adicionaInformacaoAdicional("id", autoInfracao.getId())
                .adicionaInformacaoAdicional("tipoEnvio", "ADMFIS_ANDAMENTO");

        dadosEnvioDec.adicionaAnexo(anexoAi);
        adicionaOutrosDocumentos(autoInfracao, dadosEnvioDec);

        dadosEnvioDec.adicionaAnexo(anexoTcd);
        adicionaOutrosDocumentos(tcd, dadosEnvioDec);

        if (EnvioAdmfisDec.criaInstancia().enviaAutomatico(dadosEnvioDec)) {
            autoInfracao.setEnviadoDec(true);
            autoInfracao.setDataHoraEnviadoDec(LocalDateTime.now());
            super.getRepository().change(autoInfracao);

            tcd.setEnviadoDec(true);
            tcd.setDataHoraEnviadoDec(LocalDateTime.now());
            super.getRepository().change(tcd);
        }
    }

    /**
     * Builds the ciência link from the configured base URL. For base U, tenant 3 and id 42 the
     * result is "U/registraCiencia?multiTenantId=3&i=42".
     */
    private static String retornaUrlCienciaAndamento(AndamentoEntity andamento) {
        var urlBase = ParametroAdmfisUtils.getUrlCienciaAiNldTcd();
        return String.format("%s/registraCiencia?%s=%s&%s=%s", urlBase, "multiTenantId", andamento.getMultiTenantId(), "i", andamento.getId());
    }

    /**
     * Subject with the service order code, the paper type description and the document code, in
     * that order.
     */
    private static String getAssunto(AndamentoEntity andamento) {
        return BundleUtils.messageBundleParam("message.assuntoEnvioDec", new String[] { "#" + andamento.getCodigoOrdemServico(),
                "#" + andamento.getPapelTrabalho().getDescricao(), "#" + andamento.getCodigo() });
    }

    /**
     * Attaches every uploaded file of the andamento as a PDF named from its file name plus ".pdf".
     * Entries without a file are skipped.
     */
    private static void adicionaOutrosDocumentos(AndamentoEntity andamento, DadosEnvioDec dadosEnvioDec) {
        andamento.getListaAndamentoDocumento().stream().filter(ad -> (ad.getArquivo() != null))
                .forEach(ad -> dadosEnvioDec.adicionaAnexo(Anexo.criaInstancia().arquivo(ad.getArquivo()).tipo(FormatoArquivoType.PDF).nome(ad.getNomeArquivo() + ".pdf")));
    }

    /**
     * Asks for an act annulment. The service order must have exactly one matching execution, since
     * Camunda's singleResult fails when several match. A pending request, recorded in the process
     * variable idAndamentoAnulacaoAto, blocks a new one. Otherwise the andamento is saved under
     * the request group, and the message correlation starts the annulment branch with its id.
     */
    @Transactional
    public void solicitaAnulacaoAto(AndamentoEntity andamento) {
        var runtimeService = CDI.current().select(RuntimeService.class).get();
        var execution = runtimeService.createExecutionQuery().variableValueEquals("idOrdemServico", andamento.getOrdemServico().getId()).singleResult();
        var idAndamentoPendente = (Long) BpmService.getInstance().getVariableRuntimeService(execution.getProcessInstanceId(), "idAndamentoAnulacaoAto");
        if (idAndamentoPendente != null) {
            var andamentoPendenteAnulacao = super.getRepository().find(idAndamentoPendente);
            throw new ValidationException(BundleUtils.messageBundleParam("message.existeSolicitacaoAnulacaoAtoPendente",
                    new String[] { andamentoPendenteAnulacao.getDescriptionCollection() }));
        }

        change(andamento, IAnulacaoAtoSolicitacao.class);

        runtimeService.createMessageCorrelation("messageSolicitarAnulacaoAto").processInstanceId(execution.getProcessInstanceId())
                .setVariable("idAndamentoAnulacaoAto", andamento.getId()).correlate();
    }

    /**
     * Approves the annulment in a fixed order: first the andamento and its assessment, then the
     * demonstrative credit table values, then the workflow variables.
     */
    @Transactional
    public void aprovaAnulacaoAto(AndamentoEntity andamento) {
        anulaAtoAndamento(andamento);
        anulaAtoQdc(andamento);
        anulaAtoFluxoBpm(andamento);
    }

    /**
     * The four value groups are handled alike: each linked value is marked as annulled, and a
     * non-annulled copy is persisted in its place.
     */
    private void anulaAtoQdc(AndamentoEntity andamento) {
        anulaClonaCompetenciaValorProprio(andamento);
        anulaClonaCompetenciaValorRetido(andamento);
        anulaClonaCompetenciaValorEstimativa(andamento);
        anulaClonaCompetenciaValorSociedadeProfissional(andamento);
    }

    /**
     * For each linked own value: the original is marked as annulled with the current time and
     * merged, then cloned. The clone has the annulment cleared, the ignore-exclusive flag set, and
     * is persisted as a new row.
     */
    private void anulaClonaCompetenciaValorProprio(AndamentoEntity andamento) {
        for (AndamentoValorProprioEntity andamentoValoProprio : andamento.getListaAndamentoValorProprio()) {
            var valorProprio = andamentoValoProprio.getValor();
            valorProprio.setAnulacaoAto(true);
            valorProprio.setDataHoraAnulacao(LocalDateTime.now());

            ValorProprioRepository.getInstance().getEntityManager().merge(valorProprio);

            var valoProprioClone = (ValorProprioEntity) CloneEntityUtils.clone(valorProprio);
            valoProprioClone.setAnulacaoAto(false);
            valoProprioClone.setDataHoraAnulacao(null);
            valoProprioClone.setIgnoreExcluive(true);
            ValorProprioRepository.getInstance().getEntityManager().persist(valoProprioClone);
        }
    }

    /**
     * Same annul-and-clone steps as the own values, for withheld values.
     */
    private void anulaClonaCompetenciaValorRetido(AndamentoEntity andamento) {
        for (AndamentoValorRetidoEntity andamentoValoRetido : andamento.getListaAndamentoValorRetido()) {
            var valorRetido = andamentoValoRetido.getValor();
            valorRetido.setAnulacaoAto(true);
            valorRetido.setDataHoraAnulacao(LocalDateTime.now());

            ValorRetidoRepository.getInstance().getEntityManager().merge(valorRetido);

            var valoRetidoClone = (ValorRetidoEntity) CloneEntityUtils.clone(valorRetido);
            valoRetidoClone.setAnulacaoAto(false);
            valoRetidoClone.setDataHoraAnulacao(null);
            valoRetidoClone.setIgnoreExcluive(true);
            ValorRetidoRepository.getInstance().getEntityManager().persist(valoRetidoClone);
        }
    }

    /**
     * Same annul-and-clone steps, for estimated values.
     */
    private void anulaClonaCompetenciaValorEstimativa(AndamentoEntity andamento) {
        for (AndamentoValorEstimativaEntity andamentoValoEstimativa : andamento.getListaAndamentoValorEstimativa()) {
            var valorEstimativa = andamentoValoEstimativa.getValor();
            valorEstimativa.setAnulacaoAto(true);
            valorEstimativa.setDataHoraAnulacao(LocalDateTime.now());

            ValorEstimativaRepository.getInstance().getEntityManager().merge(valorEstimativa);

            var valoEstimativaClone = (ValorEstimativaEntity) CloneEntityUtils.clone(valorEstimativa);
            valoEstimativaClone.setAnulacaoAto(false);
            valoEstimativaClone.setDataHoraAnulacao(null);
            valoEstimativaClone.setIgnoreExcluive(true);
            ValorEstimativaRepository.getInstance().getEntityManager().persist(valoEstimativaClone);
        }
    }

    /**
     * Same annul-and-clone steps, for professional-partnership values.
     */
    private void anulaClonaCompetenciaValorSociedadeProfissional(AndamentoEntity andamento) {
        for (AndamentoValorSociedadeProfissionalEntity andamentoValoSociedadeProfissional : andamento.getListaAndamentoValorSociedadeProfissional()) {
            var valorSociedadeProfissional = andamentoValoSociedadeProfissional.getValor();
            valorSociedadeProfissional.setAnulacaoAto(true);
            valorSociedadeProfissional.setDataHoraAnulacao(LocalDateTime.now());

            ValorSociedadeProfissionalRepository.getInstance().getEntityManager().merge(valorSociedadeProfissional);

            var valorSociedadeProfissionalClone = (ValorSociedadeProfissionalEntity) CloneEntityUtils.clone(valorSociedadeProfissional);
            valorSociedadeProfissionalClone.setAnulacaoAto(false);
            valorSociedadeProfissionalClone.setDataHoraAnulacao(null);
            valorSociedadeProfissionalClone.setIgnoreExcluive(true);
            ValorSociedadeProfissionalRepository.getInstance().getEntityManager().persist(valorSociedadeProfissionalClone);
        }
    }

    /**
     * Records the current user under the auditor-ciência field, saves under the approval group,
     * and then cancels the assessment if it is an active AI/NLD/TCD. The saved instance is the one
     * passed on to the cancellation.
     */
    private void anulaAtoAndamento(AndamentoEntity andamento) {
        andamento.setIdAuditorCienciaAnulacaoAto(UserInformation.getInstance().get().getId());
        andamento = super.getRepository().change(andamento, IAnulacaoAtoAprovacao.class);
        cancelaLancamento(andamento);
    }

    /**
     * Finds the service order's process instance by definition key and by the order id as business
     * key. When it exists, the annulled andamento id is stored in it. If the annulment was
     * approved, the annulment paper is generated and, when the instance exists, the quality and
     * approved-annulment ids are set. A missing instance skips only the variable updates.
     */
    private static void anulaAtoFluxoBpm(AndamentoEntity andamento) {
        var ordemServico = andamento.getOrdemServico();
        var processDefinitionKey = ordemServico.getBpmProcessDefinitionKey();
        var businessKey = ordemServico.getId().toString();

        var processInstance = BpmService.getInstance().getProcessInstanceBusinessKey(processDefinitionKey, businessKey);
        processInstance.ifPresent(pi -> BpmService.getInstance().setVariableRuntimeService(pi.getProcessInstanceId(), "idAndamentoAnulacaoAto",
                andamento.getId()));

        if (andamento.getAprovacaoAnulacaoAto()) {
            ProcessoEletronicoService.getInstance().geraPapelTrabalhoAnulacaoAto(andamento);

            processInstance.ifPresent(pi -> BpmService.getInstance().setVariablesRuntimeService(pi.getProcessInstanceId(),
                    Map.of("idAndamentoQualidade", andamento.getId(), "idAndamentoAnulacaoAtoAprovado", andamento.getId())));
        }
    }

    /**
     * Records the annulment ciência only when a task context exists; otherwise it does nothing.
     * The id variable is set before the save under the ciência group. Afterwards it is removed,
     * but only if the process instance still exists, since removing a variable from an ended
     * instance is not possible.
     */
    @Transactional
    public void cientificaAnulacaoAto(AndamentoEntity andamento) {
        BpmService.getInstance().getTaskContext().ifPresent(t -> {
            BpmService.getInstance().setVariableRuntimeService(t.getProcessInstanceId(), "idAndamentoAnulacaoAto", andamento.getId());
            andamento.setDataHoraCienciaAnulacaoAto(LocalDateTime.now());
            andamento.setIdAuditorCienciaAnulacaoAto(UserInformation.getInstance().get().getId());
            change(andamento, IAnulacaoAtoCientificacao.class);
            if (BpmService.getInstance().existsProcessInstanceId(t.getProcessInstanceId())) {
                BpmService.getInstance().removeVariableRuntimeService(t.getProcessInstanceId(), "idAndamentoAnulacaoAto");
            }
        });
    }

    /**
     * Skips RAAF and andamentos without a ciência date. Any other ciência, except one by public
     * notice (edital), cannot be dated after now. The unfinished-document check then applies as in
     * the TEAF validations.
     */
    public void validaCiencia(AndamentoEntity andamento) {
        if (andamento.isRaafOuSemDataHoraCiencia()) {
            return;
        }

        var andamentoCiencia = andamento.getAndamentoCiencia();
        if (!andamentoCiencia.isTipoCienciaEdital() && andamentoCiencia.getDataHoraCiencia().isAfter(LocalDateTime.now())) {
            throw new ValidationException(BundleUtils.messageBundle("message.paraEsseTipoCienciaDataDeveSerMenorIgualDataHoraAtual"));
        }

        validaEmissaoDocumentoSalvoNaoFinalizado(andamento);
    }

    /**
     * Stores the controversial and undisputed parts of an AI/NLD/TCD as three JSON strings
     * together with today's date. It is allowed only once: if the stored andamento already has a
     * record, the method throws.
     */
    @Transactional
    public void adicionaControverso(AndamentoEntity andamento, String jsonOriginais, String jsonIncontroversos, String jsonControversos) {
        var aiNldTcd = super.getRepository().find(andamento.getId());
        if (!aiNldTcd.getListaControverso().isEmpty()) {
            throw new ValidationException(BundleUtils.messageBundle("message.naoPermitidoEnviarMaisUmaVezControversoIncontroversos"));
        }

        var controverso = (ControversoEntity) ControversoService.getInstance().createEntity();
        controverso.setAiNldTcd(aiNldTcd);
        controverso.setData(LocalDate.now());
        controverso.setOriginal(jsonOriginais);
        controverso.setIncontroverso(jsonIncontroversos);
        controverso.setControverso(jsonControversos);

        aiNldTcd.addControverso(controverso);
        super.getRepository().change(aiNldTcd);
    }

    /**
     * Overwrites the time the DEC reports as sent. The andamento must exist, since it is not
     * checked for null.
     */
    @Transactional
    public void atualizaEnvioDec(Long idAndamentoRecebidoDec, LocalDateTime dataHoraEnvio) {
        var andamento = super.getRepository().find(idAndamentoRecebidoDec);
        andamento.setDataHoraEnviadoDec(dataHoraEnvio);
        super.getRepository().change(andamento);
    }

    @Transactional
    public void atualizaRecebimentoDec(Long idAndamentoRecebidoDec, LocalDateTime dataHoraRecebimento) {
        var andamento = super.getRepository().find(idAndamentoRecebidoDec);
        andamento.setDataHoraRecebidoDec(dataHoraRecebimento);
        super.getRepository().change(andamento);
    }

    /**
     * Handles a DEC ciência callback. When tacit ciência is not allowed, a callback whose type is
     * "P" is ignored. Otherwise the callback fields are read, and a log entry is written if the
     * andamento exists. The call is then dispatched to the handler registered for the reported
     * send type, which for "ADMFIS_ANDAMENTO" is the sender of this message. A callback without a
     * send type is only logged.
     */
    @Transactional
    public void atualizaCienciaOrigemDec(JsonObject informacaoAdicional) {
        var permiteCienciaTacita = ParametroAdmfisUtils.isPermiteCienciaTacita();
        var tipoCiencia = retornaValorVariavelPreenchida(informacaoAdicional, "tipoCienciaDec");
        if (!permiteCienciaTacita && "P".equals(tipoCiencia)) {
            return;
        }

        var dadosRetornoDec = getDadosRetornoDec(informacaoAdicional);
        var andamento = super.getRepository().find(dadosRetornoDec.getIdEnviado());
        if (andamento != null) {
            LogService.getInstance().addLog(
                    "Recebendo CIÊNCIA DEC A.F: " + andamento.getCodigoOrdemServico() + " - " + andamento.getPapelTrabalhoDescricao() + " Código: "
                            + andamento.getCodigo());
        }

        if (isVariavelPreenchida(informacaoAdicional, "tipoEnvio")) {
            EnvioType.descricaoParaEnumerado(informacaoAdicional.getString("tipoEnvio")).getFachadaCientificavel().adicionaCienciaDec(dadosRetornoDec);
        } else {
            LogUtils.warning(BundleUtils.messageBundleParam("message.campoNaoRetornouNaMensagemDec", new String[] { "#" + "tipoEnvio" }));
        }
    }

    /**
     * Entry point for every DEC message. It opens a log execution, records the raw JSON, and
     * treats the message as a receipt confirmation when that field is filled, otherwise as a
     * ciência. Any exception is caught and recorded as a failed execution, so it does not
     * propagate to the DEC caller.
     */
    @Transactional
    public void recebeInformacaoDec(JsonObject informacaoAdicional) {
        try {
            LogService.getInstance().startExecution(ExecucaoAdmfisType.RECEBIMENTO_DEC.getCodigo(), ExecucaoAdmfisType.RECEBIMENTO_DEC.getDescricao());
            LogService.getInstance().addLog("JSON Recebido: " + informacaoAdicional.toString());

            if (isConfirmacaoRecebimento(informacaoAdicional)) {
                confirmaRecebimentoOrigemDec(informacaoAdicional);
            } else {
                atualizaCienciaOrigemDec(informacaoAdicional);
            }

            LogService.getInstance().success();
        } catch (Exception ex) {
            LogUtils.generate(ex);
            LogService.getInstance().error(ex.getMessage());
        }

    }

    private boolean isConfirmacaoRecebimento(JsonObject informacaoAdicional) {
        return isVariavelPreenchida(informacaoAdicional, "confirmacaoRecebimento");
    }

    /**
     * Reads the receipt time, which must match "dd/MM/yyyy HH:mm:ss" or parsing throws. The
     * andamento id comes from the nested object that echoes the extra information of the original
     * send.
     */
    private void confirmaRecebimentoOrigemDec(JsonObject informacaoAdicional) {
        var dataHoraRecebimentoStr = informacaoAdicional.getString("dataHoraRecebimento");
        var dataHoraRecebimento = LocalDateTime.parse(dataHoraRecebimentoStr, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));

        var dadosRetornoDec = getDadosRetornoDec(informacaoAdicional.getJsonObject("informacaoAdicionalOrigem"));
        Long idAndamentoRecebidoDec = dadosRetornoDec.getIdEnviado();

        atualizaRecebimentoDec(idAndamentoRecebidoDec, dataHoraRecebimento);
    }

    /**
     * Maps the DEC field names onto the return object. Every missing or null field becomes null
     * and logs a warning, so this never throws for an absent key.
     */
    private static DadosRetornoDec getDadosRetornoDec(JsonObject informacaoAdicional) {
        return new DadosRetornoDec()
                .cpfCnpjCiencia(retornaValorVariavelPreenchida(informacaoAdicional, "cpfCnpjCienciaDec"))
                .nomeCiencia(retornaValorVariavelPreenchida(informacaoAdicional, "nomeCienciaDec"))
                .dataHoraCiencia(retornaValorVariavelPreenchida(informacaoAdicional, "dataCienciaDec"))
                .idEnviado(retornaValorVariavelPreenchida(informacaoAdicional, "id"));
    }

    /**
     * A field counts as filled only when the key exists, its value is not JSON null and the object
     * is not empty.
     */
    private static boolean isVariavelPreenchida(JsonObject informacaoAdicional, String nomeVariavel) {
        return informacaoAdicional.get(nomeVariavel) != null && !informacaoAdicional.isNull(nomeVariavel) && !informacaoAdicional.isEmpty();
    }

    /**
     * Reads the field as a string, which fails if the JSON value is not a string. A field that is
     * absent or null returns null after a warning that names it.
     */
    private static String retornaValorVariavelPreenchida(JsonObject informacaoAdicional, String nomeVariavel) {
        if (isVariavelPreenchida(informacaoAdicional, nomeVariavel)) {
            return informacaoAdicional.getString(nomeVariavel);
        }

        LogUtils.warning(BundleUtils.messageBundleParam("message.campoNaoRetornouNaMensagemDec", new String[] { "#" + nomeVariavel }));
        return null;
    }

    /**
     * Picks any tax-code entry of the tax flagged as economic movement. If none is configured, the
     * method throws instead of returning null.
     */
    private Long geraCodigoTributoMovimentoEconomico(AndamentoEntity andamento) {
        var tributo = andamento.getOrdemServicoTributo().getTributo().getListaTributoFiscalTributo().stream()
                .filter(TributoFiscalTributoEntity::isMovimentoEconomio).findAny().orElse(null);
        if (tributo == null) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.tributoNaoConfigurado", new String[] { "label.movimentoEconomico" }));
        }
        return tributo.getCodigoTributo();
    }

    /**
     * Taxpayers registered as financial institutions get the accessory-obligation tax code
     * configured for institutions. All others get the general accessory-obligation code.
     */
    private Long geraCodigoTributoObrigacaoAcessoria(AndamentoEntity andamento) {
        if (InstituicaoFinanceiraCorporativoRepository.getInstance().existsBy("economico.id", andamento.getOrdemServico().getSujeitoPassivo().getIdCadastroEconomico())) {
            return ParametroTributoObrigacaoAcessoriaInstituicaoFinanceira.getInstance().getValue().getCodigo();
        }
        return ParametroTributoObrigacaoAcessoria.getInstance().getValue().getCodigo();
    }

    /**
     * Penalty tax code: the accessory-obligation code for AI/NLD/TCD of an accessory obligation,
     * otherwise the penalty tax of the principal obligation.
     */
    public Long geraCodigoTributoMultaPenal(AndamentoEntity andamento) {
        if(andamento.isAiNldTcdObrigacaoAcessoria()) {
            return geraCodigoTributoObrigacaoAcessoria(andamento);
        }
        return geraCodigoTributoMultPenalObrigacaoPrincipal(andamento);
    }

    /**
     * Groups the document's values into one parcel per competência, adding the amounts due. For
     * values A 100, A 50 and B 30 the result is A 150 and B 30. Each parcel keeps the due date of
     * the first value of its competência, and parcels follow first-seen order. An empty list
     * returns early, so the tax-code lookup, which can throw, is skipped.
     */
    public List<ValorParcela> geraListaValorAgrupadoPorCompetencia(AndamentoEntity andamento) {
        List<ValorParcela> valorParcelaAgrupado = new ArrayList<>();

        if (andamento.getListaValores().isEmpty()) {
            return valorParcelaAgrupado;
        }

        var codigoTributoMovimentoEconomico = geraCodigoTributoMovimentoEconomico(andamento);

        andamento.getListaValores().forEach(valor -> {
            if (valorParcelaAgrupado.isEmpty()
                    || valorParcelaAgrupado.stream().noneMatch(v -> v.getCompetencia().equals(valor.getCompetencia()))) {

                valorParcelaAgrupado.add(new ValorParcela(valor.getCompetencia(), valor.getDataVencimento(),
                        valor.getValorDevido(), codigoTributoMovimentoEconomico));

            } else {
                // Only values whose competência already has a parcel reach this branch, so the
                // lookup is always present.
                var optValor = valorParcelaAgrupado.stream().filter(v -> v.getCompetencia().equals(valor.getCompetencia())).findAny();

                if (optValor.isPresent()) {
                    var valorParcela = optValor.get();
                    valorParcela.setValorDevido(valorParcela.getValorDevido().add(valor.getValorDevido()));
                }
            }
        });

        return valorParcelaAgrupado;
    }

    /**
     * Picks any tax-code entry flagged as penalty. It throws when the tax has none configured.
     */
    private Long geraCodigoTributoMultPenalObrigacaoPrincipal(AndamentoEntity andamento) {
        var tributo = andamento.getOrdemServicoTributo().getTributo().getListaTributoFiscalTributo().stream()
                .filter(TributoFiscalTributoEntity::isMultaPenal).findAny().orElse(null);
        if (tributo == null) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.tributoNaoConfigurado",
                    new String[] { "label.multaObrigacaoPrincipal" }));
        }
        return tributo.getCodigoTributo();
    }

}
