/*
 * Repository contract for ParametroSituacaoDividaEntity, with a CDI lookup.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ParametroSituacaoDividaRepository extends CrudRepository<ParametroSituacaoDividaEntity> {
    /**
     * Resolves the container's implementation for callers that are not injected.
     */
    static ParametroSituacaoDividaRepository getInstance() {
        return CDI.current().select(ParametroSituacaoDividaRepository.class).get();
    }
}
