/*
 * Contract for storing penalty-tax links that adds only a static CDI lookup, so code that is not
 * injected can reach the current implementation.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface DispositivoPenalidadeTributoRepository extends CrudRepository<DispositivoPenalidadeTributoEntity> {

    static DispositivoPenalidadeTributoRepository getInstance() {
        return CDI.current().select(DispositivoPenalidadeTributoRepository.class).get();
    }
}
