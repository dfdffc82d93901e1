/*
 * Fills the "auditorAberturaOrdemServico" and "idGestor" process variables with the service
 * order's last-modifying user id wherever the variable is not already a non-null long. For each
 * variable it reads the instance's "idOrdemServico", loads that order, and writes
 * getUsuarioAlteracaoId under the same variable name. Any exception ends the run and is only
 * logged.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.jarch.util.LogUtils;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.runtime.VariableInstance;

@WebServlet("/RegularizacaoUsuarioToServlet")
public class RegularizacaoUsuarioToServlet extends HttpServlet {

    @Inject
    private ProcessEngine processEngine;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        try {
            // Sorting by name processes every auditorAberturaOrdemServico variable before any
            // idGestor variable.
            List<VariableInstance> list = processEngine.getRuntimeService().createVariableInstanceQuery()
                    .variableNameIn("auditorAberturaOrdemServico", "idGestor")
                    .list().stream()
                    .sorted(Comparator.comparing(VariableInstance::getName))
                    .collect(Collectors.toList());

            int total = list.size();
            int atual = 1;
            for (VariableInstance variableInstance : list) {
                LogUtils.generate("Verificando " + atual++ + "/" + total);
                // The type check ignores case. A non-null long is left alone, so re-running
                // changes only the variables that still need it. A null value or another type,
                // such as the string "12", is overwritten.
                if (variableInstance.getTypeName().equalsIgnoreCase("long") && variableInstance.getValue() != null) {
                    LogUtils.generate("*** JA ESTA CORRETO " + variableInstance.getProcessInstanceId() + " ***");
                    continue;
                }

                // Going through toString accepts the order id whether it is stored as a long or a
                // string; for example, 15L and "15" both give 15L.
                Long idOrdemServico = Long.valueOf(processEngine.getRuntimeService().getVariable(variableInstance.getProcessInstanceId(), "idOrdemServico").toString());
                OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find(idOrdemServico);

                LogUtils.generate("Incluindo/Alterando: " + variableInstance.getName() + " = " + ordemServico.getUsuarioAlteracaoId());
                // Both variable names take the same source, the order's usuarioAlteracaoId, so
                // afterwards they hold that value as long as it is a non-null long.
                processEngine.getRuntimeService().setVariable(variableInstance.getProcessInstanceId(), variableInstance.getName(), ordemServico.getUsuarioAlteracaoId());
                LogUtils.generate("Incluido/Alterado: " + variableInstance.getName() + " = " + ordemServico.getUsuarioAlteracaoId());
            }

            LogUtils.generate("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }
}
