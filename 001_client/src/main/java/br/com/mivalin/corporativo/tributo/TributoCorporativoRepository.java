/*
 * Repository contract for TributoCorporativoEntity. getInstance looks up the CDI bean for code
 * that cannot inject it, and it throws if no single bean resolves.
 */
package br.com.mivalin.corporativo.tributo;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface TributoCorporativoRepository extends CrudRepository<TributoCorporativoEntity> {

    static TributoCorporativoRepository getInstance() {
        return CDI.current().select(TributoCorporativoRepository.class).get();
    }
}
