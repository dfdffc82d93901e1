/*
 * The repository contract for file items. It adds a static lookup for code that cannot receive the
 * repository by injection, such as entity getters.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ProcessoEletronicoItemArquivoRepository extends CrudRepository<ProcessoEletronicoItemArquivoEntity> {
    /**
     * Asks the current CDI container for the bean on each call, so a container must be running.
     */
    static ProcessoEletronicoItemArquivoRepository getInstance() {
        return CDI.current().select(ProcessoEletronicoItemArquivoRepository.class).get();
    }
}
