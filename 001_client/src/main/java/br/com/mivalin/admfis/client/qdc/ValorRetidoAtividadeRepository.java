/*
 * Repository contract for activity rows; getInstance() fetches the bean from the running CDI
 * container for code that cannot use injection.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ValorRetidoAtividadeRepository extends CrudRepository<ValorRetidoAtividadeEntity> {
    
    static ValorRetidoAtividadeRepository getInstance() {
        return CDI.current().select(ValorRetidoAtividadeRepository.class).get();
    }
}
