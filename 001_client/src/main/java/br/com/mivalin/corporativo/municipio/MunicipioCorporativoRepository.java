/*
 * Contract for municipality persistence; getInstance returns the CDI bean implementing it,
 * resolved on each call.
 */
package br.com.mivalin.corporativo.municipio;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface MunicipioCorporativoRepository extends CrudRepository<MunicipioCorporativoEntity> {

    static MunicipioCorporativoRepository getInstance() {
        return CDI.current().select(MunicipioCorporativoRepository.class).get();
    }
}
