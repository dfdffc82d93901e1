/*
 * Repository contract for credenciamento rows with only the inherited CRUD operations; getInstance
 * looks up the matching CDI bean on each call, so it needs an active container.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface EconomicoCredenciamentoNotaFiscalCorporativoRepository extends CrudRepository<EconomicoCredenciamentoNotaFiscalCorporativoEntity> {

    static EconomicoCredenciamentoNotaFiscalCorporativoRepository getInstance() {
        return CDI.current().select(EconomicoCredenciamentoNotaFiscalCorporativoRepository.class).get();
    }
}
