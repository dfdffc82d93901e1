/*
 * Activity repository contract; getInstance resolves the CDI bean on every call, which requires a
 * running CDI container.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AtividadeCorporativoRepository extends CrudRepository<AtividadeCorporativoEntity> {

    static AtividadeCorporativoRepository getInstance() {
        return CDI.current().select(AtividadeCorporativoRepository.class).get();
    }
}
