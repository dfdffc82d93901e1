/*
 * CRUD repository contract for NaoInscritoEntity. It adds the bulk update that marks every row,
 * implemented in NaoInscritoJpaRepository.
 */
package br.com.mivalin.admfis.client.naoinscrito;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface NaoInscritoRepository extends CrudRepository<NaoInscritoEntity> {
    
    static NaoInscritoRepository getInstance() {
        // Looks the bean up through CDI.current() on each call.
        return CDI.current().select(NaoInscritoRepository.class).get();
    }

    void marcaTodosComoNaoInscrito();
}
