/*
 * CRUD contract for service order changes, plus two acknowledgement operations that the JPA
 * implementation carries out as an update followed by BPM task completion.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface OrdemServicoAlteracaoRepository extends CrudRepository<OrdemServicoAlteracaoEntity> {

    static OrdemServicoAlteracaoRepository getInstance() {
	return CDI.current().select(OrdemServicoAlteracaoRepository.class).get();
    }
    
    /**
     * Called when the auditor acknowledges a change.
     */
    void cienciaOrdemServico(OrdemServicoAlteracaoEntity ordemServicoAlteracao);

    void cienciaOrdemServicoComplementar(OrdemServicoAlteracaoEntity ordemServicoAlteracao);

}
