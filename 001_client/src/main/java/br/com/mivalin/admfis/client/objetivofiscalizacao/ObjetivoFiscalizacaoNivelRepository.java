/*
 * CRUD repository contract for nivel rows. getInstance resolves the bean from the current CDI
 * container and fails when no bean, or more than one, matches.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ObjetivoFiscalizacaoNivelRepository extends CrudRepository<ObjetivoFiscalizacaoNivelEntity> {

    static ObjetivoFiscalizacaoNivelRepository getInstance() {
        return CDI.current().select(ObjetivoFiscalizacaoNivelRepository.class).get();
    }
}
