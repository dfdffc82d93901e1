/*
 * Reconciles Camunda process instances with the ordem de serviço records, and offers task queries
 * and process-variable helpers. finalizaInstanciasOrdensServicosEncerradas walks the active
 * instances of the audit process definition. It passes each instance whose open tasks fit a
 * pattern to finalizaInstancias, which deletes the instance only when the cienciaTeaf variable or
 * the stored OS status shows the OS closed. apagaInstanciasSemOrdemServico deletes instances whose
 * idOrdemServico or codigoOrdemServico variable leads to no OS. The batch passes catch and log
 * exceptions instead of throwing to the caller. The remaining methods query user or group tasks
 * through BpmService and set or name process variables.
 */
package br.com.mivalin.admfis.client.task;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowAuditoria;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.util.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.inject.Named;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.runtime.VariableInstance;
import org.camunda.bpm.engine.task.Task;

@JArchService
public class BpmAdmfisService {

    /**
     * The engine serves runtime queries and deletes; task variables are read through the
     * separately injected taskService.
     */
    @Inject
    private ProcessEngine processEngine;

    @Named
    @Inject
    private TaskService taskService;

    /**
     * Gives static access to code that is not itself injected; each call resolves the bean through
     * the current CDI container.
     */
    public static BpmAdmfisService getInstance() {
        return CDI.current().select(BpmAdmfisService.class).get();
    }

    public void finalizaInstanciasOrdensServicosEncerradas() {
        try {
            // Only instances of the definition key held by ParametroWorkflowAuditoria are checked,
            // and only while they are active (not suspended).
            List<ProcessInstance> listProcess = processEngine.getRuntimeService().createProcessInstanceQuery()
                    .processDefinitionKey(ParametroWorkflowAuditoria.getInstance().getValue())
                    .active()
                    .list();

            // total and atual only feed the progress line; atual is post-incremented, so the first
            // instance prints 1/total.
            int total = listProcess.size();
            int atual = 1;
            // Collects the codes of the OSs whose instances were deleted; finalizaInstancias fills
            // it, and it is logged at the end.
            List<String> codigosOs = new ArrayList<>();
            for (ProcessInstance processInstance : listProcess) {
                // The per-instance catch logs a failing instance and lets the loop go on to the
                // next one.
                try {

                    System.out.println("Verificando " + atual++ + "/" + total);

                    List<Task> tasks = processEngine.getTaskService().createTaskQuery()
                            .processInstanceId(processInstance.getId())
                            .list();
                    // Only the ciência-with-anulação rule is applied in this pass.
                    finalizaFluxoSomenteTarefaCienciaAiTcdComAnulacaoAto(processInstance, tasks, codigosOs);
                } catch (Exception ex) {
                    LogUtils.generate(ex);
                }
            }
            // When nothing was deleted, the warning logged is an empty string.
            LogUtils.warning(String.join(", ", codigosOs));
            System.out.println("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }

    private void finalizaFluxoSomenteTarefaCienciaAiTcdComAnulacaoAto(ProcessInstance processInstance, List<Task> tasks, List<String> codigosOs) {

        // allMatch is true for an empty task list, so an instance with no open tasks skips the
        // loop and goes straight to finalizaInstancias.
        if (tasks.stream().allMatch(t -> t.getName().contains("Registrar Ciência AI / TCD"))) {

            for (Task task : tasks) {
                // Every matching task must carry idAndamentoAi, and the cast expects a Long value.
                Long idAndamentoAi = (Long) taskService.getVariable(task.getId(), "idAndamentoAi");
                AndamentoEntity andamento = AndamentoRepository.getInstance().find(idAndamentoAi);

                // A single andamento whose aprovacaoAnulacaoAto is false or null keeps the
                // instance alive. If the lookup yields no entity, this line throws and the
                // caller's catch logs the error.
                if (!Boolean.TRUE.equals(andamento.getAprovacaoAnulacaoAto())) {
                    return;
                }
            }

            finalizaInstancias(codigosOs, processInstance, "FLUXO COM SOMENTE TAREFA REGISTRAR CIÊNCIA  CANCELAMENTO AI / TCD COM ANULAÇÃO ATO");
        }
    }

    /**
     * The id check runs before the code check, so instances deleted by the first are no longer
     * returned by the second's variable query.
     */
    public void apagaInstanciasSemOrdemServico() {
        apagaFluxoSemIdOrdemServico();
        apagaFluxoSemCodigoOrdemServico();
    }

    private void finalizaFluxoSomenteTarefasSolicitarCancelamentoEhEmitirAiNldTcd(ProcessInstance processInstance, List<Task> tasks, List<String> codigosOs) {
        // Requires exactly two open tasks, with one task name holding both Solicitar and
        // Cancelamento and one holding Emitir AI / TCD.
        if (tasks.size() == 2) {
            if (tasks.stream()
                    .anyMatch(t -> t.getName().contains("Solicitar") && t.getName().contains("Cancelamento"))
                    && tasks.stream().anyMatch(t -> t.getName().contains("Emitir AI / TCD"))) {
                finalizaInstancias(codigosOs, processInstance, "FLUXO COM SOMENTE TAREFA SOLICITAR CANCELAMENTO E EMITIR AI / TCD");
            }
        }
    }

    private void finalizaFluxoSomenteTarefasSolicitarCancelamentoEhCancelamento(ProcessInstance processInstance, List<Task> tasks, List<String> codigosOs) {
        // Same two-task shape, but the second name must hold Recepcionar.
        if (tasks.size() == 2) {
            if (tasks.stream()
                    .anyMatch(t -> t.getName().contains("Solicitar") && t.getName().contains("Cancelamento"))
                    && tasks.stream().anyMatch(t -> t.getName().contains("Recepcionar"))) {
                finalizaInstancias(codigosOs, processInstance, "FLUXO COM SOMENTE TAREFA SOLICITAR CANCELAMENTO E RECEPCIONAR");
            }
        }
    }

    private void finalizaFluxoSomenteTarefaEmitirAiTcd(ProcessInstance processInstance, List<Task> tasks, List<String> codigosOs) {
        // With size 1, allMatch tests just that one task's name.
        if (tasks.size() == 1) {
            if (tasks.stream().allMatch(t -> t.getName().contains("Emitir AI / TCD"))) {
                finalizaInstancias(codigosOs, processInstance, "FLUXO COM SOMENTE TAREFA EMITIR AI / TCD");
            }
        }
    }

    private void finalizaFluxoSomenteTarefaConsultarAiTcd(ProcessInstance processInstance, List<Task> tasks, List<String> codigosOs) {
        if (tasks.size() == 1) {
            if (tasks.stream().allMatch(t -> t.getName().contains("Consultar AI / TCD"))) {
                finalizaInstancias(codigosOs, processInstance, "FLUXO COM SOMENTE TAREFA Consultar AI / TCD");
            }
        }
    }

    private void finalizaFluxoSomenteTarefaSolicitarCancelamento(ProcessInstance processInstance, List<Task> tasks, List<String> codigosOs) {
        if (tasks.size() == 1) {
            // Requires the single task's name to contain both words, in any position.
            if (tasks.stream().allMatch(t -> t.getName().contains("Solicitar") && t.getName().contains("Cancelamento"))) {
                finalizaInstancias(codigosOs, processInstance, "FLUXO COM SOMENTE TAREFA SOLICITAR CANCELAMENTO");
            }
        }
    }

    private void finalizaFluxoSomenteTarefaSolicitarProrrogacao(ProcessInstance processInstance, List<Task> tasks, List<String> codigosOs) {
        if (tasks.size() == 1) {
            if (tasks.stream().allMatch(t -> t.getName().contains("Solicitar") && t.getName().contains("Prorrogação"))) {
                finalizaInstancias(codigosOs, processInstance, "FLUXO COM SOMENTE TAREFA SOLICITAR PRORROGACAO");
            }
        }
    }

    private void finalizaFluxoSemTarefas(ProcessInstance processInstance, List<Task> tasks, List<String> codigosOs) {
        // An instance with no open tasks goes straight to the closed-status check.
        if (tasks.isEmpty()) {
            finalizaInstancias(codigosOs, processInstance, "FLUXO SEM TAREFA");
        }
    }

    /**
     * Deletes the instance only when its variables or its OS record show the OS closed, and adds
     * the code of each deleted OS to codigosOs.
     */
    private void finalizaInstancias(List<String> codigosOs, ProcessInstance processInstance, String message) {
        List<VariableInstance> listVariables = processEngine.getRuntimeService().createVariableInstanceQuery()
                .processInstanceIdIn(processInstance.getId())
                .list();

        // Reads the codigoOrdemServico variable; if the instance lacks it, get(0) throws
        // IndexOutOfBoundsException and the caller logs it.
        String codigoOs = listVariables.stream().filter(v -> v.getName().equals("codigoOrdemServico"))
                .sorted(Comparator.comparing(VariableInstance::getName))
                .collect(Collectors.toList())
                .get(0)
                .getValue()
                .toString();

        LogUtils.generate("CODIGO OS: " + codigoOs);

        // cienciaTeaf must exist and hold a Boolean: a missing variable throws on get(0), and a
        // null value throws when unboxed.
        boolean encerrada = (Boolean) listVariables
                .stream()
                .filter(v -> v.getName().equals("cienciaTeaf"))
                .collect(Collectors.toList())
                .get(0)
                .getValue();

        // When cienciaTeaf is false, the OS status decides. For example, cienciaTeaf false with
        // status ENCERRADA still leads to deletion.
        if (!encerrada) {
            encerrada = OrdemServicoRepository.getInstance().searchOneBy(OrdemServicoEntity_.codigo, codigoOs).getStatus().equals(StatusOrdemServicoType.ENCERRADA);
        }

        if (!encerrada) {
            return;
        }

        // The code is recorded before the delete call, so it stays in the final log even if the
        // delete throws.
        codigosOs.add(codigoOs);

        LogUtils.generate(message + " OS: " + listVariables.get(0).getValue());
        BpmService.getInstance().deleteProcessInstance(processInstance.getId(), "Ação fiscal já encerrada !");
    }

    private void apagaFluxoSemIdOrdemServico() {
        try {
            // Queries variables named idOrdemServico across every process instance, not only the
            // audit definition or active instances.
            List<VariableInstance> list = processEngine.getRuntimeService().createVariableInstanceQuery()
                    .variableNameIn("idOrdemServico")
                    .list()
                    .stream()
                    .sorted(Comparator.comparing(VariableInstance::getName))
                    .collect(Collectors.toList());
            int total = list.size();
            int atual = 1;
            for (VariableInstance variableInstance : list) {
                LogUtils.generate("Verificando " + atual++ + "/" + total);
                try {
                    // The value is re-read from the runtime service and passed through toString,
                    // so a String or any number parses. A non-numeric value throws and is logged
                    // for this item only.
                    Long idOrdemServico = Long.valueOf(processEngine.getRuntimeService().getVariable(variableInstance.getProcessInstanceId(), "idOrdemServico").toString());
                    OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find(idOrdemServico);

                    if (ordemServico == null) {
                        LogUtils.warning("Apagando FLUXO ID OS: " + idOrdemServico);
                        // Uses Camunda's six-argument delete with skipCustomListeners,
                        // externallyTerminated, skipIoMappings and skipSubprocesses all set to
                        // true.
                        processEngine.getRuntimeService().deleteProcessInstance(variableInstance.getProcessInstanceId(), "Ordem Serviço não existe", true, true, true, true);
                    }
                } catch (Exception ex) {
                    LogUtils.generate(ex);
                }
            }
            LogUtils.generate("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }


    private void apagaFluxoSemCodigoOrdemServico() {
        try {
            List<VariableInstance> list = processEngine.getRuntimeService().createVariableInstanceQuery()
                    .variableNameIn(new String[]{"codigoOrdemServico"})
                    .list()
                    .stream()
                    .sorted(Comparator.comparing(VariableInstance::getName))
                    .collect(Collectors.toList());

            int total = list.size();
            int atual = 1;
            for (VariableInstance variableInstance : list) {
                LogUtils.generate("Verificando " + atual++ + "/" + total);

                // Only the delete has its own catch here. A missing idMultiTenant, a non-numeric
                // value or a failing search ends the whole pass through the outer catch.
                long idMultiTenant = Long.parseLong(processEngine.getRuntimeService().getVariable(variableInstance.getProcessInstanceId(), "idMultiTenant").toString());

                // The current MultiTenant is set to this instance's tenant id before the OS search
                // runs.
                MultiTenant multiTenant = CDI.current().select(MultiTenant.class).get();
                multiTenant.set(idMultiTenant);

                String codigoOrdemServico = processEngine.getRuntimeService().getVariable(variableInstance.getProcessInstanceId(), "codigoOrdemServico").toString();
                Optional<OrdemServicoEntity> optOrdemServico = OrdemServicoRepository.getInstance().searchAnyBy(OrdemServicoEntity_.codigo, codigoOrdemServico);

                // An empty Optional means no OS carries this code, so the instance is deleted.
                if (optOrdemServico.isEmpty()) {
                    LogUtils.warning("Apagando FLUXO OS: " + codigoOrdemServico);
                    try {
                        processEngine.getRuntimeService().deleteProcessInstance(variableInstance.getProcessInstanceId(), "Ordem Serviço não existe", true, true, true, true);
                    } catch (Exception ex) {
                        LogUtils.generate(ex);
                    }
                }
            }
            LogUtils.generate("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }

    /**
     * Collects, per workflow key, the tasks the user is involved in and the tasks assigned to
     * them. They go into a HashSet, so a task returned by both filters is kept once under
     * TaskBean's equals/hashCode, and the returned list has no set order.
     */
    public List<TaskBean> buscaTasksDoUsuario(List<String> listaWorkflows) {

        Set<TaskBean> listaBpm = new HashSet<>();

        listaWorkflows.forEach(w -> listaBpm.addAll(BpmService.getInstance().filterTaskInvolvedUser(w)));
        listaWorkflows.forEach(w -> listaBpm.addAll(BpmService.getInstance().filterTaskAssignee(w)));

        return new ArrayList<>(listaBpm);
    }

    public List<TaskBean> buscaTasksDoGrupo(List<String> workflows, List<String> grupos) {
        List<TaskBean> listaBpm = new ArrayList<>();
        // Runs one candidate-group query per workflow and appends the results without removing
        // duplicates.
        workflows.forEach(w -> listaBpm.addAll(BpmService.getInstance().filterTaskCandidateGroup(List.of(w), grupos)));
        return listaBpm;
    }

    /**
     * For example, tenant 7 gives idMultiTenant_eq_7.
     */
    private static String getFilterTenant() {
        return "idMultiTenant_eq_" + MultiTenant.getInstance().get();
    }

    /**
     * Stores habilitaCancelamento on the instance; it is false only when
     * PrefeituraUtils.isCampinas() is true.
     */
    public void habilitaSubFluxoCancelamento(String processInstanceId) {
        boolean habilita = isHabilitaSubFluxoCancelamento();
        BpmService.getInstance().setVariableRuntimeService(processInstanceId, "habilitaCancelamento", habilita);
    }

    public boolean isHabilitaSubFluxoCancelamento() {
        return !PrefeituraUtils.isCampinas();
    }

    /**
     * Always stores true.
     */
    public void habilitaSubFluxoDecursoPrazo(String processInstanceId) {
        BpmService.getInstance().setVariableRuntimeService(processInstanceId, "habilitaEncerramentoDecursoPrazo", true);
    }

    /**
     * The checks run in this order and the first true one wins, so a type answering true to
     * several checks gets the earliest name. For example, an AI type yields idAndamentoAi, the
     * variable read by the ciência check above. A type matching none of them throws
     * RuntimeException.
     */
    public String getVariavelTipoAndamento(PapelTrabalhoType papelTrabalho) {

        if (papelTrabalho.isTiaf()) {
            return "idAndamentoTiaf";
        } else if (papelTrabalho.isTi()) {
            return "idAndamentoTi";
        } else if (papelTrabalho.isTit()) {
            return "idAndamentoTit";
        } else if (papelTrabalho.isTa()) {
            return "idAndamentoTa";
        } else if (papelTrabalho.isTrd()) {
            return "idAndamentoTrd";
        } else if (papelTrabalho.isTdd()) {
            return "idAndamentoTdd";
        } else if (papelTrabalho.isTcd()) {
            return "idAndamentoTcd";
        } else if (papelTrabalho.isNld()) {
            return "idAndamentoNld";
        } else if (papelTrabalho.isAi()) {
            return "idAndamentoAi";
        } else if (papelTrabalho.isTeaf()) {
            return "idAndamentoTeaf";
        }

        throw new RuntimeException(papelTrabalho + " não identificado para localização da variável de andamento");

    }
}
