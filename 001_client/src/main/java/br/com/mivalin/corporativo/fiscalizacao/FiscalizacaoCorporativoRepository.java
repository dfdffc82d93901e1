/*
 * Contract for inspection persistence; getInstance resolves the implementing bean from the CDI
 * container each time it is called.
 */
package br.com.mivalin.corporativo.fiscalizacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface FiscalizacaoCorporativoRepository extends CrudRepository<FiscalizacaoCorporativoEntity> {

    static FiscalizacaoCorporativoRepository getInstance() {
        return CDI.current().select(FiscalizacaoCorporativoRepository.class).get();
    }
}
