/*
 * Builds the fiscal-action task list that a task-list screen shows for the logged-in auditor.
 * executeSearch gathers BPM tasks for the user and, for managers and planners, for their workflow
 * group, then filters them by name, removes duplicates, wraps each in a typed bean enriched with
 * service-order data, and sorts the result. The beans are kept in one list that getListTask
 * returns, so that list reflects the most recent search. Subclasses supply the process definition
 * keys and the concrete bean type through the generic parameter.
 */
package br.com.mivalin.admfis.web.task;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.parametro.ParametroNomenclaturaTarefaAdmfis;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowAgrupamentoOrdemServico;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.task.BaseAdmfisTaskBean;
import br.com.mivalin.admfis.client.task.BpmAdmfisService;
import br.com.mivalin.admfis.client.task.OrdemServicoTask;
import br.com.mivalin.admfis.client.task.OrdemServicoTaskCache;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.util.MaskUtils;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoRepository;
import br.com.jarch.bpm.bean.BaseTaskDetailBean;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.controller.BaseListTaskController;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.ReflectionUtils;
import br.com.jarch.util.StringUtils;
import br.com.jarch.util.br.CpfCnpjUtils;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.lang3.StringEscapeUtils;

import static java.util.Comparator.comparing;

public abstract class AcaoFiscalBaseListaTaskController<E extends BaseAdmfisTaskBean> extends BaseListTaskController<E> {

    @AdmfisAuditorLogado
    @Inject
    private AuditorEntity auditor;

    @Inject
    private OrdemServicoTaskCache ordemServicoTask;

    @Inject
    private ParametroWorkflowAgrupamentoOrdemServico parametroWorkflowAgrupamentoOrdemServico;

    /**
     * Shared result of the last search. It is cleared at the start of executeSearch and rebuilt by
     * adicionaTask and ordenaListaTarefas.
     */
    private final List<E> listaTarefa = new ArrayList<>();

    @PostConstruct
    private void initAcaoFiscalBaseListaTaskController() {
        // Applies the configured service-order code mask to the search field, but only when a
        // field named codigoOrdemServico exists.
        getFieldSearch("codigoOrdemServico").ifPresent(fs -> fs.mask(ParametroMascaraCodigoOrdemServico.getInstance().getValue()));
    }

    /**
     * Acts as the cap that adicionaTask checks when the paginator is shown. With this value the
     * cap is effectively never reached in normal use.
     */
    public Integer getQuantityPaginator() {
        return 99999999;
    }

    public List<E> getListTask() {
        return listaTarefa;
    }

    public void executeSearch() {
        LogUtils.start();
        LocalDateTime inicio = LocalDateTime.now();

        listaTarefa.clear();

        List<TaskBean> tasks = new ArrayList<>(BpmAdmfisService.getInstance().buscaTasksDoUsuario(getListProcessDefinitionKey()));
        // Managers and planners also see tasks assigned to their group. getGrupos returns exactly
        // one group name, so an auditor who is both only queries GESTOR.
        if (auditor.isGestor() || auditor.isPlanejamento()) {
            tasks.addAll(BpmAdmfisService.getInstance().buscaTasksDoGrupo(getListProcessDefinitionKey(), getGrupos()));
        }

        // Both the filter and each task name are normalized with getTaskReplaced before an exact
        // equality test. The block above removeIf only writes log lines for tasks whose name
        // contains "Recepcionar" and does not change the list.
        if (!StringUtils.isNullOrEmpty(getTaskNameFilter())) {
            final String nameFilterSemCharEspecial = getTaskReplaced(getTaskNameFilter());
            tasks.stream().filter(t->t.getName().contains("Recepcionar")).forEach(t -> {
                LogUtils.generate(getTaskReplaced(t.getName()));
                final String nameSemCharEspecial = getTaskReplaced(t.getName());
                LogUtils.generate(nameFilterSemCharEspecial + " / " + nameSemCharEspecial + " == " + nameFilterSemCharEspecial.equals(nameSemCharEspecial));
            });
            tasks.removeIf(t -> !getTaskReplaced(t.getName()).equals(nameFilterSemCharEspecial));
        }

        MultiTenant.getInstance().get();
        // The user and group queries can return the same task, so duplicates are removed here
        // using TaskBean equality. The ordered stream keeps the first occurrence in its original
        // position.
        tasks = tasks.parallelStream().distinct().collect(Collectors.toList());

        // Beans are built before the display names are rewritten on the next line. The name checks
        // in adicionaTask and geraDetalheNumeroDocumento therefore see the names as they come from
        // BPM.
        tasks.forEach(this::adicionaTask);
        tasks.forEach(t -> t.setName(ParametroNomenclaturaTarefaAdmfis.getInstance().deParaNomeTask(t.getName())));
        ordenaListaTarefas();

        LocalDateTime fim = LocalDateTime.now();
        LogUtils.generate("FIM TEMPO: " + ChronoUnit.SECONDS.between(inicio, fim) + " SEGUNDOS");
    }

    private void ordenaListaTarefas() {
        // With no order field chosen, the list keeps the order in which tasks were added.
        if (StringUtils.isNullOrEmpty(getFieldOrder())) {
            return;
        }

        var sortingMap = new HashMap<String, Comparator<BaseAdmfisTaskBean>>();
        sortingMap.put(BundleUtils.messageBundle("label.codigoOS"), comparing(BaseAdmfisTaskBean::getCodigoOrdemServico));
        sortingMap.put(BundleUtils.messageBundle("label.cpfCnpj"), comparing(BaseAdmfisTaskBean::getCpfCnpj));
        sortingMap.put(BundleUtils.messageBundle("label.sujeitoPassivo"), comparing(BaseAdmfisTaskBean::getSujeitoPassivo));

        final var listaSemOrdem = new ArrayList<>(listaTarefa);
        listaTarefa.clear();

        // The chosen order field is matched against the translated column labels. Any label not in
        // the map falls back to sorting by subject name. For example, an unknown label with
        // descending order sorts by subject name in reverse.
        Comparator<BaseAdmfisTaskBean> comparator = sortingMap.getOrDefault(getFieldOrder(), sortingMap.get(BundleUtils.messageBundle("label.sujeitoPassivo")));
        if (!getFieldOrderAsc()) {
            comparator = comparator.reversed();
        }

        listaTarefa.addAll(listaSemOrdem.stream().sorted(comparator).collect(Collectors.toList()));
    }

    /**
     * Gestor wins over planejamento, which wins over the default AUDITOR. The list always has
     * exactly one element.
     */
    public List<String> getGrupos() {
        List<String> gruposWorkflow = new ArrayList<>();

        if (auditor.isGestor()) {
            gruposWorkflow.add("GESTOR");
        } else if (auditor.isPlanejamento()) {
            gruposWorkflow.add("PLANEJAMENTO");
        } else {
            gruposWorkflow.add("AUDITOR");
        }

        return gruposWorkflow;
    }

    private void adicionaTask(TaskBean task) {
        LogUtils.generate("Adicionando tarefa: " + task.getId() + " - " + task.getName());
        // Once the list reaches getQuantityPaginator entries while the paginator is shown, later
        // tasks are dropped.
        if (isShowPaginator() && listaTarefa.size() == getQuantityPaginator()) {
            return;
        }

        final OrdemServicoTask ordemServico = ordemServicoTask.getOrdemServico(task.getProcessInstanceId());
        // The service order is looked up in the cache by process instance id. It must also pass
        // every active search filter.
        if (ordemServico == null || !estaDentroFiltro(ordemServico)) {
            //tarefas sem ordem de serviço ou fora do filtro são desconsideradas da lista
            return;
        }

        E taskBean;
        try {
            // Instantiates the concrete bean class taken from the first generic argument of the
            // subclass. That class therefore needs a public no-argument constructor. If reflection
            // fails, the task is logged and skipped.
            taskBean = (E) ReflectionUtils.getGenericClass(getClass(), 0).getConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogUtils.generate(e);
            return;
        }
        taskBean.setTask(task);
        PapelTrabalhoType.ajustaDescricaoSubTitulo(taskBean);

        if (parametroWorkflowAgrupamentoOrdemServico.getValue()) {
            // When workflow grouping is enabled, tasks are grouped under an HTML heading built
            // from the order code and subject name. Only the subject name is passed through
            // escapeHtml4.
            taskBean.setGroup("<span style=\"font-weight: normal\">" + BundleUtils.messageBundle("label.codigoOrdemServico") + "</span>: " + ordemServico.getCodigoOrdemServico() +
                              " / <span style=\"font-weight: normal\">" + BundleUtils.messageBundle("label.sujeitoPassivo") + "</span>: " + StringEscapeUtils.escapeHtml4(ordemServico.getNomeSujeitoPassivo()));
        }

        taskBean.setCodigoOrdemServico(ordemServico.getCodigoOrdemServico());
        taskBean.setCpfCnpj(CpfCnpjUtils.formataCpfCnpj(ordemServico.getCpfCnpj()));
        taskBean.setSujeitoPassivo(ordemServico.getNomeSujeitoPassivo());

        taskBean.addDetail(new BaseTaskDetailBean(BundleUtils.messageBundle("label.codigoOS"), ordemServico.getCodigoOrdemServico()));
        taskBean.addDetail(new BaseTaskDetailBean(BundleUtils.messageBundle("label.tipoProcedimento"), ordemServico.getTipoProcedimentoDescricao()));
        taskBean.addDetail(new BaseTaskDetailBean(BundleUtils.messageBundle("label.inscricaoMunicipalAbreviado"), ordemServico.getInscricaoMunicipal()));
        taskBean.addDetail(new BaseTaskDetailBean(BundleUtils.messageBundle("label.cpfCnpj"), CpfCnpjUtils.formataCpfCnpj(ordemServico.getCpfCnpj())));
        taskBean.addDetail(new BaseTaskDetailBean(BundleUtils.messageBundle("label.sujeitoPassivo"), ordemServico.getNomeSujeitoPassivo()));

        geraDetalheNumeroDocumento(taskBean);

        // If the task is claimed by someone other than the current user, a warning detail naming
        // the claiming user is added. The claimant's id is parsed as a Long and loaded from the
        // corporate user repository.
        if (task.getAssignee() != null && !getUserInformation().get().getId().toString().equals(task.getAssignee())) {
            UsuarioCorporativoEntity usuario = UsuarioCorporativoRepository.getInstance().find(Long.valueOf(taskBean.getAssignee()));
            taskBean.addDetail(new BaseTaskDetailBean(BundleUtils.messageBundle("label.aviso"),
                                                      BundleUtils.messageBundleParam("message.tarefaBloqueadaOutroAuditor", new String[]{usuario.getNome()})));
        }

        listaTarefa.add(taskBean);
    }

    /**
     * A service order is kept only if every filter's condition accepts it. The value is read by
     * attribute name from the order and compared with the filter value, both with the type's mask
     * removed. With no filters, allMatch returns true and every order passes.
     */
    private boolean estaDentroFiltro(OrdemServicoTask ordemServico) {
        return getSearch().getFilters().values()
                .stream()
                .allMatch(f -> {
                    return f.getCondition().validTargetValue(
                            MaskUtils.removeMask(f.getType(), ReflectionUtils.getValueByName(ordemServico, f.getAttribute())),
                            MaskUtils.removeMask(f.getType(), f.getValue()));
                });
    }

    private void geraDetalheNumeroDocumento(E taskBean) {
        try {
            TaskBean task = taskBean.getTask();
            // Only these review, acknowledgment, redo and quality-analysis steps carry a linked
            // document.
            if ((task.getName().contains("Consultar AI") || task.getName().contains("Consultar NLD")
                    || task.getName().contains("Registrar Ciência AI") || task.getName().contains("Registrar Ciência NLD")
                    || task.getName().contains("Registrar Ciência TIT") || task.getName().contains("Refazer AI")
                    || task.getName().contains("Refazer NLD") || task.getName().contains("Analisar Qualidade"))) {

                // Names ending in "TIT" use the third-party summons type, and all others use the
                // infraction notice type. For example, "Registrar Ciência TIT" gives
                // TERMO_INTIMACAO_TERCEIRO, while "Consultar NLD" gives TERMO_AUTO_INFRACAO.
                final PapelTrabalhoType papelTrabalho = task.getName().endsWith("TIT") ? PapelTrabalhoType.TERMO_INTIMACAO_TERCEIRO : PapelTrabalhoType.TERMO_AUTO_INFRACAO;

                Object idAndamentoObj = BpmService.getInstance().getVariableLocalRuntimeService(task.getExecutionId(), papelTrabalho.getVariavelBpmIdAndamento());
                if (idAndamentoObj != null) {
                    // The process variable's stored type is not fixed, so it is converted through
                    // its string form into a Long id.
                    Long idAndamento = Long.valueOf(idAndamentoObj.toString());
                    AndamentoEntity andamento = AndamentoRepository.getInstance().find(idAndamento);

                    BaseTaskDetailBean detailDocumento = new BaseTaskDetailBean(BundleUtils.messageBundle("label.documento"), andamento.getCodigo());
                    taskBean.addDetail(detailDocumento);

                    // Summons tasks show the third party's name. Other tasks show the document
                    // type decoded from the local "andamento" variable, when that variable is set
                    // and its code maps to a known type.
                    if (papelTrabalho.isTit()) {
                        taskBean.addDetail(new BaseTaskDetailBean(BundleUtils.messageBundle("label.terceiro"), andamento.getEconomicoTerceiro().getNomeRazaoSocial()));

                    } else {
                        Object value = BpmService.getInstance().getVariableLocalRuntimeService(task.getExecutionId(), "andamento");
                        if (value != null) {
                            PapelTrabalhoType tipoDocumento = PapelTrabalhoType.siglaParaEnumerado(value.toString());
                            if (tipoDocumento != null) {
                                taskBean.addDetail(new BaseTaskDetailBean(BundleUtils.messageBundle("label.tipo"), tipoDocumento.getDescricao()));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure here is only logged. The task is still added, just without the document
            // details.
            LogUtils.generate(ex);
        }
    }

    /**
     * Maps old task names (keys) to their new names (values). Two old variants of the
     * complementary order acknowledgment map to the same new name.
     */
    public Map<String, String> fromToTaskName() {
        var result = new HashMap<String, String>();
        result.put("Recepcionar OS", "Recepcionar AF");
        result.put("Registrar Ciência Auditor Alteração O.S.", "Registrar Ciência Auditor Alteração AF");
        result.put("Registrar Ciência Auditor Prorogação O.S.", "Registrar Ciência Auditor Prorogação AF");
        result.put("Avaliar Cancelamento OS", "Avaliar Cancelamento AF");
        result.put("Solicitar Cancelamento OS", "Solicitar Cancelamento AF");
        result.put("Registrar Ciência O.S. Complementar", "Registrar Ciência AF Complementar");
        result.put("Registrar Ciência Ordem Serviço Complementar", "Registrar Ciência AF Complementar");
        return result;// chave pelo nome antigo e valor com o novo
    }
}
