/*
 * Persists changes to service order alterations and, for each acknowledgement operation, advances
 * the BPM workflow by completing the task currently in context.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import javax.transaction.Transactional;

@JArchJpaRepository
public class OrdemServicoAlteracaoJpaRepository extends CrudJpaRepository<OrdemServicoAlteracaoEntity> implements OrdemServicoAlteracaoRepository {

    /**
     * Being transactional, the update and the task completion commit together, and a runtime
     * failure in either rolls back both.
     */
    @Transactional
    @Override
    public void cienciaOrdemServico(OrdemServicoAlteracaoEntity ordemServicoAlteracao) {
	change(ordemServicoAlteracao);
	BpmService.getInstance().completeTaskContext();
    }

    @Transactional
    @Override
    public void cienciaOrdemServicoComplementar(OrdemServicoAlteracaoEntity ordemServicoAlteracao) {
	change(ordemServicoAlteracao);
	BpmService.getInstance().completeTaskContext();
    }

}
