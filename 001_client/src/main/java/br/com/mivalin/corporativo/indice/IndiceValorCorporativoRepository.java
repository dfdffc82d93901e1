/*
 * Contract for index-value persistence: the generic CRUD operations plus the dated lookup, with
 * getInstance fetching the CDI bean for code outside injection.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.LocalDate;

import javax.enterprise.inject.spi.CDI;

public interface IndiceValorCorporativoRepository extends CrudRepository<IndiceValorCorporativoEntity> {

    static IndiceValorCorporativoRepository getInstance() {
        return CDI.current().select(IndiceValorCorporativoRepository.class).get();
    }

    IndiceValorCorporativoEntity recuperaIndiceValorPorIndiceEDataReferencia(IndiceCorporativoEntity indice, LocalDate dataReferencia);
}
