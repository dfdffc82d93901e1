/*
 * CRUD repository contract for RoteiroTributoEntity. getInstance looks the bean up through CDI, so
 * it needs an active CDI container.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface RoteiroTributoRepository extends CrudRepository<RoteiroTributoEntity> {

    static RoteiroTributoRepository getInstance() {
        return CDI.current().select(RoteiroTributoRepository.class).get();
    }

}
