/*
 * CRUD repository contract for ControversoEntity; getInstance resolves the bean through
 * CDI.current(), so it needs a running CDI container.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ControversoRepository extends CrudRepository<ControversoEntity> {

    static ControversoRepository getInstance(){
        return CDI.current().select( ControversoRepository.class ).get();
    }

}
