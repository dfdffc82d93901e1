/*
 * Contract for financial-institution persistence; getInstance looks up the CDI bean implementing
 * it, and the lookup fails if none or several match.
 */
package br.com.mivalin.corporativo.instituicaofinanceira;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface InstituicaoFinanceiraCorporativoRepository extends CrudRepository<InstituicaoFinanceiraCorporativoEntity> {

    static InstituicaoFinanceiraCorporativoRepository getInstance() {
        return CDI.current().select(InstituicaoFinanceiraCorporativoRepository.class).get();
    }
}
