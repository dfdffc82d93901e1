/*
 * Declares the mailbox repository contract: the CRUD operations inherited from CrudRepository plus
 * the filtered buscaTodos search.
 */
package br.com.mivalin.corporativo.domicilioeletronico;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Collection;

import javax.enterprise.inject.spi.CDI;

public interface DomicilioEletronicoCorporativoRepository extends CrudRepository<DomicilioEletronicoCorporativoEntity> {

    /**
     * Looks up the CDI bean on each call, so it works only while a CDI container is available.
     */
    static DomicilioEletronicoCorporativoRepository getInstance() {
        return CDI.current().select(DomicilioEletronicoCorporativoRepository.class).get();
    }

    Collection<DomicilioEletronicoCorporativoEntity> buscaTodos(String cpfCnpj, String inscricaoMunicipal, String contemAssunto1,
                                                                String contemAssunto2, String contemJsonObjetoOrigem);
}
