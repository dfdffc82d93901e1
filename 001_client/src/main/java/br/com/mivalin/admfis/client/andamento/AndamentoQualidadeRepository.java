/*
 * CRUD repository contract for quality evaluations. getInstance resolves the CDI bean implementing
 * it, such as AndamentoQualidadeJpaRepository.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoQualidadeRepository extends CrudRepository<AndamentoQualidadeEntity> {

    static AndamentoQualidadeRepository getInstance() {
        return CDI.current().select(AndamentoQualidadeRepository.class).get();
    }
}
