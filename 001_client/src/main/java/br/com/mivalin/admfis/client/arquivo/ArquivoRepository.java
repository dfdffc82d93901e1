/*
 * Declares the CRUD repository contract for ArquivoEntity; getInstance resolves the implementing
 * CDI bean for code that cannot use injection.
 */
package br.com.mivalin.admfis.client.arquivo;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ArquivoRepository extends CrudRepository<ArquivoEntity> {
    public static ArquivoRepository getInstance() {
        return CDI.current().select(ArquivoRepository.class).get();
    }
}
