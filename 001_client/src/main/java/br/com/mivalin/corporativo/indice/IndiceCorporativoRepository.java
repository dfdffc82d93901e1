/*
 * Contract for index persistence; getInstance fetches the CDI bean implementing it for callers
 * that cannot inject it.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface IndiceCorporativoRepository extends CrudRepository<IndiceCorporativoEntity> {

    static IndiceCorporativoRepository getInstance() {
        return CDI.current().select(IndiceCorporativoRepository.class).get();
    }
}
