/*
 * Contract for holiday persistence; getInstance looks up its CDI bean on each call, for callers
 * outside injection.
 */
package br.com.mivalin.corporativo.feriado;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface FeriadoCorporativoRepository extends CrudRepository<FeriadoCorporativoEntity> {

    static FeriadoCorporativoRepository getInstance() {
        return CDI.current().select(FeriadoCorporativoRepository.class).get();
    }
}
