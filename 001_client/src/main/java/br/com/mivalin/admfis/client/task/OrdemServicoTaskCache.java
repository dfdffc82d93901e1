/*
 * Keeps, per process instance id, the OrdemServicoTask loaded for that instance, so repeated
 * lookups skip the repository. getOrdemServico fills the map lazily from the instance's business
 * key, read as the OS id. atualizaOrdemServicoTask replaces an entry after the OS changes. Both
 * methods are synchronized, which guards the shared HashMap of this application-scoped bean.
 */
package br.com.mivalin.admfis.client.task;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class OrdemServicoTaskCache implements Serializable {

    private final Map<String, OrdemServicoTask> cache = new HashMap<>();

    public synchronized OrdemServicoTask getOrdemServico(String processInstanceId) {
        OrdemServicoTask ordemServicoTask = cache.get(processInstanceId);
        // A key stored with a null value still counts as cached, so the stream check returns null
        // without querying again.
        if (ordemServicoTask != null || cache.entrySet().stream().anyMatch(m -> m.getKey().equals(processInstanceId))) {
            return ordemServicoTask;
        }

        String businessKey = BpmService.getInstance().getBusinessKey(processInstanceId);

        // A blank business key returns null without caching anything, so the next call asks the
        // engine again.
        if (StringUtils.isNullOrEmpty(businessKey)) {
            return null;
        }

        // A non-numeric business key throws NumberFormatException to the caller, because this line
        // sits outside the try.
        Long idOrdemServico = Long.valueOf(businessKey);

        // If the repository fails, nothing is cached and null is returned, so the next call
        // retries.
        try {
            ordemServicoTask = OrdemServicoRepository.getInstance().buscaOrdemServicoTask(idOrdemServico);
            cache.put(processInstanceId, ordemServicoTask);
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }

        return ordemServicoTask;
    }

    public synchronized void atualizaOrdemServicoTask(OrdemServicoEntity ordemServico) {
        OrdemServicoTask ordemServicoTask = new OrdemServicoTask(ordemServico);

        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();

        // Inside a task context, the entry for that instance is written even if it did not exist.
        // Otherwise only one existing entry with the same codigo is replaced, and nothing is
        // added.
        if (taskBean.isPresent()) {
            cache.put(taskBean.get().getProcessInstanceId(), ordemServicoTask);
        } else {
            cache.entrySet()
                    .stream()
                    .filter(e -> e.getValue() != null && ordemServico.getCodigo().equals(e.getValue().getCodigoOrdemServico()))
                    .map(Map.Entry::getKey)
                    .findAny()
                    .ifPresent(processInstanceId -> cache.put(processInstanceId, ordemServicoTask));
        }
    }
}
