/*
 * Coordinates the life of a service order change: creating it against an order, recording its
 * acknowledgement by an auditor, by the complementary route or by DEC, and producing the matching
 * electronic process documents. Persistence and task completion go through the repository, while
 * documents are generated by ProcessoEletronicoService. geraCienciaViaDec reads the change id from
 * a variable of the order's running BPM process and writes a further variable back once the
 * acknowledgement is saved.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

import org.camunda.bpm.engine.runtime.ProcessInstance;

@JArchService
public class OrdemServicoAlteracaoService extends CrudService<OrdemServicoAlteracaoEntity, OrdemServicoAlteracaoRepository> {

    public static OrdemServicoAlteracaoService getInstance() {
	return CDI.current().select(OrdemServicoAlteracaoService.class).get();
    }
    
    /**
     * Delegates entirely to the repository, which updates the change and completes the current BPM
     * task.
     */
    public void salvaCienciaAuditor(OrdemServicoAlteracaoEntity ordemServicoAlteracao){
	getRepository().cienciaOrdemServico(ordemServicoAlteracao);
    }

    @Transactional
    public void salvaCienciaOrdemServicoComplementar(OrdemServicoAlteracaoEntity ordemServicoAlteracao){
	OrdemServicoAlteracaoCienciaEntity alteracaoCiencia = ordemServicoAlteracao.getAlteracaoCiencia();
	OrdemServicoEntity ordemServico = ordemServicoAlteracao.getOrdemServico();
	// The file bytes are captured before the repository update and put back afterward, so the
	// document generation that follows receives the same bytes that came in. This requires
	// getAlteracaoCiencia to be non-null.
	byte[] arquivo = alteracaoCiencia.getArquivo();
	getRepository().cienciaOrdemServicoComplementar(ordemServicoAlteracao);
	alteracaoCiencia.setArquivo(arquivo);
	ProcessoEletronicoService.getInstance().geraCienciaOrdemServicoComplementarAlteracao(alteracaoCiencia, ordemServico);
	ProcessoEletronicoService.getInstance().geraCienciaOrdemServicoComplementarAlteracaoUpload(ordemServicoAlteracao);
    }

    /**
     * Only generates the document; nothing is persisted here.
     */
    public void salvaCienciaDemaisAlteracoesAuditor(OrdemServicoAlteracaoEntity ordemServicoAlteracao) {
	ProcessoEletronicoService.getInstance().geraCienciaDemaisAlteracoesAuditor(ordemServicoAlteracao);
    }
    
    @Transactional
    public void geraCienciaViaDec(OrdemServicoEntity ordemServico, ProcessoEletronicoItemEntity processoEletronicoItem) {
        // The process is located by its business key, which is the order id as text.
        ProcessInstance processInstance = BpmService.getInstance()
                .getProcessInstanceBusinessKey(ordemServico.getBpmProcessDefinitionKey(), ordemServico.getId().toString())
                .orElse(null);
        // Each early return leaves data untouched. With no running process, no change id variable,
        // no matching change, or an acknowledgement already present, the method does nothing.
        if (processInstance == null) {
            return;
        }
        
        Object idOrdemServicoAlteracaoAux = BpmService.getInstance().getVariableRuntimeService(processInstance.getProcessInstanceId(),
                "idOrdemServicoAlteracao");
        if (idOrdemServicoAlteracaoAux == null) {
            return;
        }
        
        // Going through toString lets both a numeric and a textual variable parse, so 42L and "42"
        // both become 42.
        Long idOrdemServicoAlteracao = Long.valueOf(idOrdemServicoAlteracaoAux.toString());
        OrdemServicoAlteracaoEntity ordemServicoAlteracao = OrdemServicoAlteracaoRepository.getInstance().findAny(idOrdemServicoAlteracao)
                .orElse(null);
        if (ordemServicoAlteracao == null) {
            return;
        }
        
        // An existing acknowledgement ends the call, so repeating it for the same change creates
        // no second record.
        if (ordemServicoAlteracao.getAlteracaoCiencia() != null) {
            return;
        }
        
        OrdemServicoAlteracaoCienciaEntity alteracaoCiencia = new OrdemServicoAlteracaoCienciaEntity();
        alteracaoCiencia.setTipoCiencia(CienciaType.DEC);
        alteracaoCiencia.setDataHoraCiencia(LocalDateTime.now());
        // Both sides of the one-to-one are set: the acknowledgement holds the foreign key, and the
        // change's field drives the cascade when change runs.
        alteracaoCiencia.setOrdemServicoAlteracao(ordemServicoAlteracao);
        ordemServicoAlteracao.setAlteracaoCiencia(alteracaoCiencia);
        
        // Called through the CDI instance instead of directly on this object, so the save goes
        // through the container-managed bean.
        getInstance().change(ordemServicoAlteracao);
        ProcessoEletronicoService.getInstance().geraCienciaOrdemServicoComplementarAlteracao(alteracaoCiencia, ordemServico);
        // The variable receives the change's id, and it is written only after the acknowledgement
        // is saved and its document generated.
        BpmService.getInstance().setVariableRuntimeService(processInstance.getProcessInstanceId(), "idOrdemServicoAlteracaoCiencia",
                ordemServicoAlteracao.getId());
    }
    
        /**
         * Inserts the change, then marks it as made through the BPM flow only when a task is in
         * context and that task is an end task, and appends it to the order's in-memory list of
         * changes.
         */
        public OrdemServicoAlteracaoEntity geraAlteracaoOrdemServico(OrdemServicoEntity ordemServico, String alteracao) {
            OrdemServicoAlteracaoEntity ordemServicoAlteracao = createEntity();
            ordemServicoAlteracao.setAlteracao(alteracao);
            ordemServicoAlteracao.setOrdemServico(ordemServico);
            ordemServicoAlteracao.setDataHoraAlteracao(LocalDateTime.now());
            getRepository().insert(ordemServicoAlteracao);
            Optional<TaskBean> taskContext = BpmService.getInstance().getTaskContext();
            boolean alteradoViaFluxoBpm = taskContext.isPresent() && taskContext.get().isEndTask();
            ordemServicoAlteracao.setViaFluxoBpm(alteradoViaFluxoBpm);
            ordemServico.getListaAlteracao().add(ordemServicoAlteracao);
            return ordemServicoAlteracao;
        }
        
}
