/*
 * Declares the evaluation CRUD repository contract; getInstance resolves the current
 * implementation through CDI for code outside injection.
 */
package br.com.mivalin.admfis.client.avaliacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AvaliacaoRepository extends CrudRepository<AvaliacaoEntity> {

    static AvaliacaoRepository getInstance() {
        return CDI.current().select(AvaliacaoRepository.class).get();
    }
}
