/*
 * CRUD repository contract for link rows. getInstance fetches the current CDI bean so code outside
 * injection, such as the entity getter, can reach it.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface TributoFiscalObrigacaoAcessoriaRepository extends CrudRepository<TributoFiscalObrigacaoAcessoriaEntity> {

    static TributoFiscalObrigacaoAcessoriaRepository getInstance() {
        return CDI.current().select(TributoFiscalObrigacaoAcessoriaRepository.class).get();
    }

}
