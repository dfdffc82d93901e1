/*
 * CEP repository contract resolved through CDI; pesquisa yields an Optional that is empty when
 * nothing matches the digits of the input.
 */
package br.com.mivalin.corporativo.cep;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

public interface CepCorporativoRepository extends CrudRepository<CepCorporativoEntity> {

    static CepCorporativoRepository getInstance() {
        return CDI.current().select(CepCorporativoRepository.class).get();
    }

    Optional<CepCorporativoEntity> pesquisa(String cep);
}
