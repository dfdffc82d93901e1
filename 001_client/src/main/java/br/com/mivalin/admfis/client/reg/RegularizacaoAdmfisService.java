/*
 * Runs a numbered series of one-time data and workflow corrections against the database and the
 * Camunda process engine. processa calls aplicaRegularizacao with each step number and a method. A
 * step runs only when its number is above the value stored in ParametroRegularizacaoAdmfis, and
 * that parameter is saved with the step number right after the step returns. The steps rewrite
 * entity rows through repositories and services, set variables on active process instances, move
 * instances to the latest deployed definition, or create missing electronic-process
 * acknowledgement items. Several steps share getProcessDefinitionsKeys to pick the workflows they
 * touch, and most variable updates filter instances by the current tenant's idMultiTenant
 * variable.
 */
package br.com.mivalin.admfis.client.reg;

import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiService;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoRepository;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoService;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoBaseEntity;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoEntity_;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoRepository;
import br.com.mivalin.admfis.client.parametro.ParametroDistribuicaoOrdemServicoAposAbertura;
import br.com.mivalin.admfis.client.parametro.ParametroExisteRelatorioFinalFiscalizacao;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiSetorQualidade;
import br.com.mivalin.admfis.client.parametro.ParametroRegularizacaoAdmfis;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowAuditoria;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowImpugnacao;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowPlantaoFiscal;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowPlantaoFiscalInterno;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity_;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoJpqlBuilder;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioRepository;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoRepository;
import br.com.mivalin.admfis.client.suspensao.SuspensaoCienciaEntity_;
import br.com.mivalin.admfis.client.suspensao.SuspensaoEntity_;
import br.com.mivalin.admfis.client.suspensao.SuspensaoJpqlBuilder;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.jpa.api.AliasJpql;
import br.com.jarch.core.jpa.api.AttributeJpql;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.CloneBeanUtils;
import br.com.jarch.util.LogUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;

import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.task.Task;

import static br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_.listaAlteracao;
import static br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_.listaAuditor;
import static br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_.listaOrdemServicoObjetivoFiscalizacao;
import static br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_.listaOrdemServicoTributo;
import static br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_.listaSuspensao;
import static br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_.usuarioAbertura;
import static br.com.mivalin.admfis.client.type.PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO;
import static br.com.mivalin.admfis.client.type.PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO;
import static br.com.mivalin.admfis.client.type.PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO;
import static br.com.mivalin.admfis.client.type.ProcessoEletronicoType.CIENCIA_ORDEM_SERVICO;
import static br.com.mivalin.admfis.client.type.ProcessoEletronicoType.CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO;
import static br.com.jarch.util.LogUtils.generate;
import static br.com.jarch.util.LogUtils.warning;
import static br.com.jarch.util.StringUtils.isNullOrEmpty;

/**
 * Classe responsavel pela regularizacao de dados
 */
@SuppressWarnings({"java:S1192", "java:S3776", "java:S1301"})
@JArchService
public class RegularizacaoAdmfisService {

    // Names of the process variables set by steps 12 and 15. ADMFIS_DISTRIBUICAO is the only key
    // in getProcessDefinitionsKeys that is fixed rather than read from a parameter.
    private static final String DISTRIBUICAO_MANUAL = "distribuicaoManual";
    private static final String SETOR_QUALIDADE = "setorQualidade";
    private static final String ADMFIS_DISTRIBUICAO = "admfis-distribuicao";
    // Variable names that regularizaCienciaTcdViaDec reads to find the andamento id on each task,
    // with TCD checked first and AI as the fallback.
    private static final String ID_ANDAMENTO_TCD = "idAndamentoTcd";
    private static final String ID_ANDAMENTO_AI = "idAndamentoAi";

    // Looks the bean up through the current CDI container, so callers that are not injected still
    // get the container-managed instance instead of constructing one.
    public static RegularizacaoAdmfisService getInstance() {
        return CDI.current().select(RegularizacaoAdmfisService.class).get();
    }

    // Steps run in ascending number, and each is recorded as done before the next starts. Example:
    // with the stored parameter at 20, steps 1 to 20 return at once, step 21 migrates instances
    // and stores 21, then step 22 runs and stores 22, and so on up to 37. If a step throws, its
    // number is not stored and the exception leaves processa, so later steps wait and the failed
    // step runs again on the next call. A new step needs a number above the last one.
    public void processa() {
        aplicaRegularizacao(1, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(2, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(3, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(4, this::geraProcessoEletronicoDistribuicaoManual);
        aplicaRegularizacao(5, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(6, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(7, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(8, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(9, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(10, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(11, this::regularizaProcessoEletronicoSemCienciaOrdemServico);
        aplicaRegularizacao(12, this::regularizaVariavelDistribuicaoManualSetorQualidade);
        aplicaRegularizacao(13, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(14, this::regularizaEnvioManualSei);
        aplicaRegularizacao(15, this::regularizaVariavelDistribuicaoManualSetorQualidade);
        aplicaRegularizacao(16, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(17, this::regularizaLabelAnexado);
        aplicaRegularizacao(18, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(19, this::regularizaValorDevidoNegativo);
        aplicaRegularizacao(20, this::regularizaVariavelExisteRff);
        aplicaRegularizacao(21, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(22, this::adicionaVariavelExisteRff);
        aplicaRegularizacao(23, this::regularizaVariavelControversoIncontroverso);
        aplicaRegularizacao(24, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(25, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(26, this::geraPapeisTrabalhosOrdemServicoComplementar);
        aplicaRegularizacao(27, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(28, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(29, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(30, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(31, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(32, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(33, this::geraVariavelIdSuspensaoIdAndamentoTdd);
        aplicaRegularizacao(34, this::migraFluxoAuditoriaVersaoAtual);
        aplicaRegularizacao(35, this::regularizaCienciaTcdViaDec);
        aplicaRegularizacao(36, this::regularizaProcessoEletronicoSemCienciaSuspensao);
        aplicaRegularizacao(37, this::migraFluxoAuditoriaVersaoAtual);
    }

    @SuppressWarnings("unused")
    private void geraVariavelIdSuspensaoIdAndamentoTdd() {
        // BpmService.processIncidents runs before the query. Each instance is then handled in its
        // own try block, so a failure is logged with its message and the loop continues with the
        // rest.
        BpmService.getInstance().processIncidents();
        var runtimeService = CDI.current().select(RuntimeService.class).get();
        // This query uses a fixed key and has no idMultiTenant filter, so it covers active
        // auditing instances of every tenant, unlike the tenant-filtered steps.
        var processInstances = runtimeService.createProcessInstanceQuery().processDefinitionKey("admfis-auditoria").active().list();
        for (var processInstance : processInstances) {
            try {
                generate("Processando ID: " + processInstance.getId());
                var idSuspensao = BpmService.getInstance().getVariableRuntimeService(processInstance.getId(), "idSuspensao");
                if (idSuspensao == null) {
                    // Only instances without idSuspensao get a value. 0L gives every instance a
                    // Long there and leaves existing ids untouched.
                    runtimeService.setVariable(processInstance.getId(), "idSuspensao", 0L);
                }
            } catch (Exception e) {
                generate("Erro ao processar ID: " + processInstance.getId() + " - " + e.getMessage());
            }
        }
    }

    @SuppressWarnings("unused")
    private void geraPapeisTrabalhosOrdemServicoComplementar() {
        // The alteration record is the source copied for the other two types. Without it the step
        // does nothing, and aplicaRegularizacao still records the step as done.
        var papelAlteracao = PapelTrabalhoArquivoRepository.getInstance().searchAnyBy(PapelTrabalhoEntity_.tipo, ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO).orElse(null);
        if (papelAlteracao == null) {
            return;
        }
        // A prorrogation record is created when no record of that type is active. This includes
        // the case where none exist, because noneMatch on an empty stream is true; inactive
        // records do not prevent creation.
        boolean naoExisteProrrogacaoAtivo = PapelTrabalhoRepository.getInstance()
                .searchAllBy(PapelTrabalhoEntity_.tipo, ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO).stream().noneMatch(PapelTrabalhoBaseEntity::isAtivo);
        if (naoExisteProrrogacaoAtivo) {
            var papelProrrogacao = PapelTrabalhoArquivoService.getInstance().createEntity();
            // Copies the alteration record's properties and then clears the id, so insert persists
            // a new row instead of reusing the source. The type is set after the clone so the copy
            // does not overwrite it.
            CloneBeanUtils.clone(papelAlteracao, papelProrrogacao);
            papelProrrogacao.setId(null);
            papelProrrogacao.setTipo(ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO);
            PapelTrabalhoArquivoService.getInstance().insert(papelProrrogacao);
        }
        // Same check and copy for the suspension type, done whether or not the prorrogation copy
        // was made.
        boolean naoExisteSuspensaoAtivo = PapelTrabalhoRepository.getInstance()
                .searchAllBy(PapelTrabalhoEntity_.tipo, ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO).stream().noneMatch(PapelTrabalhoBaseEntity::isAtivo);
        if (naoExisteSuspensaoAtivo) {
            var papelSuspensao = PapelTrabalhoArquivoService.getInstance().createEntity();
            CloneBeanUtils.clone(papelAlteracao, papelSuspensao);
            papelSuspensao.setId(null);
            papelSuspensao.setTipo(ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO);
            PapelTrabalhoArquivoService.getInstance().insert(papelSuspensao);
        }
    }
    @SuppressWarnings("unused")
    private void regularizaVariavelControversoIncontroverso() {
        // The value comes from PrefeituraUtils.isCampinas() and is computed once. It is written to
        // every active instance of the five workflows for the current tenant, replacing whatever
        // each instance held.
        boolean controversoIncontroverso = PrefeituraUtils.isCampinas();
        var runtimeService = CDI.current().select(RuntimeService.class).get();
        List<String> processDefinitionsKeys = getProcessDefinitionsKeys();
        for (var processDefinitionKey : processDefinitionsKeys) {
            var instancias = runtimeService.createProcessInstanceQuery()
                    .processDefinitionKey(processDefinitionKey)
                    .variableValueEquals("idMultiTenant", "" + MultiTenant.getInstance().get())
                    .active()
                    .list();
            // The counter starts at 1 and is post-incremented inside the log, so the third of ten
            // instances logs 3/10.
            int atual = 1;
            for (var instancia : instancias) {
                generate("Processando ID BPM: " + processDefinitionKey + " " + (atual++) + "/" + instancias.size());
                BpmService.getInstance().setVariableRuntimeService(instancia.getProcessInstanceId(), "controversoIncontroverso", controversoIncontroverso);
            }
        }
    }

    @SuppressWarnings("unused")
    private void regularizaVariavelExisteRff() {
        // Read once before the loop, so every active instance of the current tenant across the
        // five workflow keys gets the same parameter value.
        Boolean existeRff = ParametroExisteRelatorioFinalFiscalizacao.getInstance().getValue();
        var runtimeService = CDI.current().select(RuntimeService.class).get();
        List<String> processDefinitionsKeys = getProcessDefinitionsKeys();
        for (var processDefinitionKey : processDefinitionsKeys) {
            var instancias = runtimeService.createProcessInstanceQuery()
                    .processDefinitionKey(processDefinitionKey)
                    .variableValueEquals("idMultiTenant", "" + MultiTenant.getInstance().get())
                    .active()
                    .list();
            int atual = 1;
            for (var instancia : instancias) {
                generate("Processando ID BPM: " + processDefinitionKey + " " + (atual++) + "/" + instancias.size());
                BpmService.getInstance().setVariableRuntimeService(instancia.getProcessInstanceId(), "existeRff", existeRff);
            }
        }
    }

    @SuppressWarnings("unused")
    private void regularizaValorDevidoNegativo() {
        // Both collections come from repository queries for rows with a negative amount due. Each
        // row recomputes its own figures through recalculaValores and is persisted with change,
        // proprio rows first and retido rows second.
        Collection<ValorProprioEntity> valoresProprio = ValorProprioRepository.getInstance().buscaValorDevidoNegativo();
        for (var valor : valoresProprio) {
            valor.recalculaValores();
            ValorProprioRepository.getInstance().change(valor);
        }
        Collection<ValorRetidoEntity> valoresRetido = ValorRetidoRepository.getInstance().buscaValorDevidoNegativo();
        for (var valor : valoresRetido) {
            valor.recalculaValores();
            ValorRetidoRepository.getInstance().change(valor);
        }
    }

    @SuppressWarnings("unused")
    private void regularizaLabelAnexado() {
        // Each item whose observation contains this literal has every occurrence replaced with the
        // resolved bundle text for label.anexado, because String.replace substitutes all matches.
        String parteObservacao = "???label.anexado???";
        Collection<ProcessoEletronicoItemEntity> itensProcessoEletronico = ProcessoEletronicoItemRepository.getInstance().buscaTudoContem(parteObservacao);
        for (var processoEletronicoItem : itensProcessoEletronico) {
            var observacao = processoEletronicoItem.getObservacao();
            observacao = observacao.replace(parteObservacao, BundleUtils.messageBundle("label.anexado"));
            processoEletronicoItem.setObservacao(observacao);
            ProcessoEletronicoItemRepository.getInstance().change(processoEletronicoItem);
        }
    }

    @SuppressWarnings("unused")
    private void adicionaVariavelExisteRff() {
        var runtimeService = CDI.current().select(RuntimeService.class).get();
        // Unlike regularizaVariavelExisteRff, only the auditing workflow is queried, and the
        // variable is set directly through the engine's RuntimeService instead of through
        // BpmService.
        var processInstances = runtimeService.createProcessInstanceQuery().processDefinitionKey(ParametroWorkflowAuditoria.getInstance().getValue()).variableValueEquals("idMultiTenant", "" + MultiTenant.getInstance().get()).active().list();
        var existeRFF = ParametroExisteRelatorioFinalFiscalizacao.getInstance().getValue();
        // Pre-incremented inside the loop, so the first instance logs 1/n, matching the other
        // loops' numbering.
        int atual = 0;
        for (var processInstance : processInstances) {
            atual++;
            generate("("+atual+"/"+processInstances.size()+") - Adicionando Variável existeRff = " + existeRFF);
            runtimeService.setVariable(processInstance.getId(), "existeRff", existeRFF);
        }
    }


    @SuppressWarnings("unused")
    private void regularizaEnvioManualSei() {
        // Loads every SEI record. A record is skipped only when it already has both a description
        // and a date; otherwise both fields are overwritten from the referenced andamento,
        // including one that was already filled.
        Collection<AndamentoSeiEntity> andamentosSei = AndamentoSeiRepository.getInstance().searchAll();
        for (var andamentoSei : andamentosSei) {
            if (!isNullOrEmpty(andamentoSei.getDescricaoReferencia()) && andamentoSei.getDataHoraReferencia() != null) {
                continue;
            }
            // idReferencia is used as an andamento id. The loaded andamento supplies descricaoSei
            // as the description and dataLavratura as the date.
            var andamento = AndamentoRepository.getInstance().find(andamentoSei.getIdReferencia());
            andamentoSei.setDescricaoReferencia(andamento.getDescricaoSei());
            andamentoSei.setDataHoraReferencia(andamento.getDataLavratura());
            AndamentoSeiService.getInstance().change(andamentoSei);
        }
    }

    @SuppressWarnings("unused")
    private void regularizaVariavelDistribuicaoManualSetorQualidade() {
        // Both parameter values are read once and written under the distribuicaoManual and
        // setorQualidade names to every active instance of the current tenant. Steps 12 and 15
        // both run this same method.
        var distribuicaoManual = ParametroDistribuicaoOrdemServicoAposAbertura.getInstance().getValue();
        var possuiSetorQualidade = ParametroPossuiSetorQualidade.getInstance().getValue();
        var runtimeService = CDI.current().select(RuntimeService.class).get();
        List<String> processDefinitionsKeys = getProcessDefinitionsKeys();
        for (var processDefinitionKey : processDefinitionsKeys) {
            var instancias = runtimeService.createProcessInstanceQuery()
                    .processDefinitionKey(processDefinitionKey)
                    .variableValueEquals("idMultiTenant", "" + MultiTenant.getInstance().get())
                    .active()
                    .list();
            int atual = 1;
            for (var instancia : instancias) {
                generate("Processando ID BPM: " + processDefinitionKey + " " + (atual++) + "/" + instancias.size());
                BpmService.getInstance().setVariableRuntimeService(instancia.getProcessInstanceId(), DISTRIBUICAO_MANUAL, distribuicaoManual);
                BpmService.getInstance().setVariableRuntimeService(instancia.getProcessInstanceId(), SETOR_QUALIDADE, possuiSetorQualidade);
            }
        }
    }

    // Four keys come from workflow parameters and one is the fixed distribution key. List.of
    // throws NullPointerException if any parameter returns null. It also keeps duplicates, so two
    // parameters with the same value make callers process that workflow twice.
    private static List<String> getProcessDefinitionsKeys() {
        return List.of(
                ParametroWorkflowAuditoria.getInstance().getValue(),
                ADMFIS_DISTRIBUICAO,
                ParametroWorkflowImpugnacao.getInstance().getValue(),
                ParametroWorkflowPlantaoFiscal.getInstance().getValue(),
                ParametroWorkflowPlantaoFiscalInterno.getInstance().getValue()
        );
    }

    // Gate for one numbered step. It runs the step only when versao is above the stored value,
    // logs before and after, and saves versao only after run returns normally.
    private void aplicaRegularizacao(int versao, Runnable runnable) {
        if (ParametroRegularizacaoAdmfis.getInstance().getValue() >= versao) {
            return;
        }
        warning("Processando REG Versão " + versao);
        runnable.run();
        warning("Atualizando Processando REG Versão " + versao);
        atualizaParametro(versao);
    }

    @SuppressWarnings("unused")
    private void regularizaProcessoEletronicoSemCienciaOrdemServico() {
        // Step 11 delegates to the public method, which can also be called directly outside the
        // numbered series.
        geraCienciaOrdemServicoProcessoEletronico();
    }

    @SuppressWarnings("unused")
    private void regularizaProcessoEletronicoSemCienciaSuspensao() {
        // Step 36 delegates in the same way to the public suspension method.
        geraCienciaSuspensaoProcessoEletronico();
    }

    @SuppressWarnings("unused")
    private void migraFluxoAuditoriaVersaoAtual() {
        // Moves every instance of each of the five workflow keys to its latest deployed definition
        // through BpmService. The outcome depends on which definitions are deployed when the step
        // first runs.
        for (var processDefinitionKey : getProcessDefinitionsKeys()) {
            BpmService.getInstance().migrationAllProcessInstanceLastVersion(processDefinitionKey);
        }
    }

    private static void atualizaParametro(int versao) {
        // Saves the step number so later calls to processa skip every step up to it.
        var parametroRegularizacaoAdmfis = ParametroRegularizacaoAdmfis.getInstance();
        parametroRegularizacaoAdmfis.setValue(versao);
        parametroRegularizacaoAdmfis.save();
    }

    @SuppressWarnings("all")
    private void geraProcessoEletronicoDistribuicaoManual() {
        // Runs only when ParametroDistribuicaoOrdemServicoAposAbertura is false. When it is true
        // the step does nothing but is still recorded as done.
        if(ParametroDistribuicaoOrdemServicoAposAbertura.getInstance().getValue()) {
            return;
        }
        OrdemServicoRepository.getInstance()
                .buscaTudoSemProcessoEletronico()
                .forEach(os -> {
                    // Each result is reloaded by id with loadCrud before
                    // ProcessoEletronicoService.criaProcessoEletronico builds the electronic
                    // process for it.
                    var ordemServico =  OrdemServicoRepository.getInstance().loadCrud(os.getId());
                    ProcessoEletronicoService.getInstance().criaProcessoEletronico(ordemServico);
                });
    }

    // Selects electronic processes whose order is not cancelled, has at least one auditor with an
    // acknowledgement date, and has no item of type CIENCIA_ORDEM_SERVICO, then creates that
    // acknowledgement for each. Fetch joins load the order and its collections in the same query.
    // Alterations and suspensions use left joins, so an order without them is still returned.
    // Collecting into a set removes the repeated root rows produced by joining collections, and
    // results are ordered by tenant and then by order.
    public void geraCienciaOrdemServicoProcessoEletronico() {
        ProcessoEletronicoJpqlBuilder.newInstance()
                .orderByAsc(ProcessoEletronicoEntity_.multiTenantId)
                .orderByAsc(ProcessoEletronicoEntity_.ordemServico)
                .fetchJoin(ProcessoEletronicoEntity_.ordemServico, AliasJpql.of("os"))
                .fetchJoin(AliasJpql.of("os"), listaOrdemServicoTributo)
                .fetchJoin(AliasJpql.of("os"), listaAuditor)
                .fetchJoin(AliasJpql.of("os"), usuarioAbertura)
                .fetchJoin(AliasJpql.of("os"), listaOrdemServicoObjetivoFiscalizacao)
                .fetchLeftJoin(AliasJpql.of("os"), listaAlteracao)
                .fetchLeftJoin(AliasJpql.of("os"), listaSuspensao)
                .where()
                .notEqualsTo("ordemServico.status", StatusOrdemServicoType.CANCELADA)
                .and()
                .jpql("EXISTS( FROM processoEletronico.ordemServico.listaAuditor auditor WHERE auditor.dataCiencia != null )")
                .and()
                .jpql("NOT EXISTS( FROM processoEletronico.listaProcessoEletronicoItem item WHERE item.tipo = :papelTrabalhoCienciaOs )", Map.of("papelTrabalhoCienciaOs", CIENCIA_ORDEM_SERVICO))
                .collect()
                .set()
                .forEach(p -> {
                    warning("Regularizando AF " + p.getOrdemServico().getCodigo() + " SEM Ciência Processo Eletrônico");
                    ProcessoEletronicoService.getInstance().geraCienciaOrdemServico(p.getOrdemServico());
                });
    }

    public void geraCienciaSuspensaoProcessoEletronico() {
        // Only acknowledgements dated strictly after this fixed instant are considered, because
        // greaterThan is applied to the suspensaoCiencia.dataHoraCiencia path built on the next
        // line.
        var partirDe = LocalDateTime.of(2025, 2, 1, 0, 0);
        final var fieldDataHoraCiencia = AttributeJpql.of(SuspensaoEntity_.suspensaoCiencia, SuspensaoCienciaEntity_.dataHoraCiencia).getAttribute();
        // A suspension is selected when no electronic-process item for the same order has the
        // suspension-acknowledgement type with idOrigem equal to the suspension's id. Each
        // suspension is therefore matched to its own item rather than to any item of that type.
        // The set removes duplicates from the joined collections before the service creates each
        // missing item.
        SuspensaoJpqlBuilder.newInstance()
                .orderByAsc(SuspensaoEntity_.multiTenantId)
                .orderByAsc(SuspensaoEntity_.ordemServico)
                .fetchJoin(SuspensaoEntity_.ordemServico, AliasJpql.of("os"))
                .fetchJoin(SuspensaoEntity_.suspensaoCiencia)
                .fetchJoin(AliasJpql.of("os"), listaOrdemServicoTributo)
                .fetchJoin(AliasJpql.of("os"), listaAuditor)
                .fetchJoin(AliasJpql.of("os"), usuarioAbertura)
                .fetchJoin(AliasJpql.of("os"), listaOrdemServicoObjetivoFiscalizacao)
                .fetchLeftJoin(AliasJpql.of("os"), listaAlteracao)
                .fetchLeftJoin(AliasJpql.of("os"), listaSuspensao)
                .where()
                .greaterThan(fieldDataHoraCiencia, partirDe)
                .and()
                .jpql("""
                        NOT EXISTS( FROM processoEletronicoItem item
                        WHERE item.processoEletronico.ordemServico = suspensao.ordemServico
                        AND item.tipo = :papelTrabalhoCiencia
                        AND item.idOrigem = suspensao.id )""", Map.of("papelTrabalhoCiencia", CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO))
                .collect()
                .set()
                .forEach(s -> {
                    warning("Regularizando Suspensão AF " + s.getOrdemServico().getCodigo() + " SEM Ciência Processo Eletrônico");
                    ProcessoEletronicoService.getInstance().geraCienciaOrdemServicoComplementarSuspensao(s.getSuspensaoCiencia(), s.getOrdemServico());
                });
    }

    @SuppressWarnings("unused")
    public void regularizaCienciaTcdViaDec() {
        // Scans active tasks named "Registrar Ciência AI / TCD" in the auditing workflow. The
        // query has no idMultiTenant filter, so it covers all tenants.
        var runtimeService = CDI.current().select(RuntimeService.class).get();
        var taskService = CDI.current().select(TaskService.class).get();
        List<Task> tasks = taskService.createTaskQuery()
                .processDefinitionKey(ParametroWorkflowAuditoria.getInstance().getValue())
                .taskName("Registrar Ciência AI / TCD")
                .active()
                .list();
        List<String> problemas = new ArrayList<>();
        for (var task : tasks) {
            generate("Processando ID: " + task.getId());
            // The TCD id takes precedence. The AI id is looked up only when no TCD id is found at
            // any level of the task.
            var idAndamento = buscaIdAndamento(task, taskService, runtimeService, ID_ANDAMENTO_TCD);
            if(idAndamento == null)   {
                idAndamento = buscaIdAndamento(task, taskService, runtimeService, ID_ANDAMENTO_AI);
            }
            if(idAndamento == null)   {
                // A task with neither id ends the loop with a ValidationException, so the
                // collected problem list is not logged on that run.
                throw new ValidationException("Não localizado ANDAMENTO "+ task);
            }
            var andamento = AndamentoRepository.getInstance().find(idAndamento);
            // An andamento already marked as acknowledged while its task is still open has the
            // acknowledgement removed. Each one is recorded as "order code - andamento code -
            // acknowledgement type" for the summary logged after the loop.
            if (andamento.isCiencia()) {
                var problema = andamento.getCodigoOrdemServico() +" - "+ andamento.getCodigo()+ " - "+andamento.getDescricaoTipoCiencia();
                problemas.add(problema);
                generate(problema);
                AndamentoService.getInstance().removeCiencia(andamento);
            }
        }
        warning("Problemas");
        problemas.forEach(LogUtils::generate);
    }

    private static Long buscaIdAndamento(Task task, TaskService taskService, RuntimeService runtimeService, String varName) {
        // All six lookups run before any one is chosen. The result is the first non-null value in
        // this order: task, task local, execution, execution local, process instance, process
        // instance local; it is null if none holds the variable. Each value is cast to Long, so a
        // variable stored with another type fails with ClassCastException.
        var idAndamentoTask = (Long) taskService.getVariable(task.getId(), varName);
        var idAndamentoTaskLocal = (Long) taskService.getVariableLocal(task.getId(), varName);
        var idAndamentoExecution = (Long) runtimeService.getVariable(task.getExecutionId(), varName);
        var idAndamentoExecutionLocal = (Long) runtimeService.getVariableLocal(task.getExecutionId(), varName);
        var idAndamentoRuntime = (Long) runtimeService.getVariable(task.getProcessInstanceId(), varName);
        var idAndamentoRuntimeLocal = (Long) runtimeService.getVariableLocal(task.getProcessInstanceId(), varName);
        var idAndamento = idAndamentoTask;
        if (idAndamento == null) {
            idAndamento = idAndamentoTaskLocal;
        }
        if (idAndamento == null) {
            idAndamento = idAndamentoExecution;
        }
        if (idAndamento == null) {
            idAndamento = idAndamentoExecutionLocal;
        }
        if (idAndamento == null) {
            idAndamento = idAndamentoRuntime;
        }
        if (idAndamento == null) {
            idAndamento = idAndamentoRuntimeLocal;
        }
        return idAndamento;
    }

}
