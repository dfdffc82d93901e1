/*
 * JPA repository for NaoInscritoEntity that adds a single bulk update to the inherited JArch CRUD
 * operations.
 */
package br.com.mivalin.admfis.client.naoinscrito;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class NaoInscritoJpaRepository extends CrudJpaRepository<NaoInscritoEntity> implements NaoInscritoRepository {

    @Override
    public void marcaTodosComoNaoInscrito() {
        // Runs the named query as a bulk statement and discards the count of rows affected. JPA
        // requires an active transaction for executeUpdate.
        getEntityManager().createNamedQuery("atualizaTodosParaSemInscricao").executeUpdate();
    }

}
