/*
 * CRUD repository contract for AndamentoValorEstimativaEntity.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoValorEstimativaRepository 
    extends CrudRepository<AndamentoValorEstimativaEntity> {
    
    /**
     * Resolves the implementation from the current CDI container on every call; outside a running
     * container the lookup fails.
     */
    static AndamentoValorEstimativaRepository getInstance(){
        return CDI.current()
            .select(AndamentoValorEstimativaRepository.class)
            .get();
    }
}
