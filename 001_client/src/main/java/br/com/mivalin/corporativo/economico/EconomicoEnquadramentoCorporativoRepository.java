/*
 * Repository contract for enquadramento links: the inherited CRUD operations plus buscaPor, which
 * returns the links of one registration identified by CPF/CNPJ and municipal inscription.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Collection;

import javax.enterprise.inject.spi.CDI;

public interface EconomicoEnquadramentoCorporativoRepository extends CrudRepository<EconomicoEnquadramentoCorporativoEntity> {

    static EconomicoEnquadramentoCorporativoRepository getInstance() {
        return CDI.current().select(EconomicoEnquadramentoCorporativoRepository.class).get();
    }

    Collection<EconomicoEnquadramentoCorporativoEntity> buscaPor(String cpfCnpj, String inscricaoMunicipal);
}
