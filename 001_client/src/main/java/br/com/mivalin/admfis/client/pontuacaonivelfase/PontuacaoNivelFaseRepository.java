package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

/**
 * CDI lookup is the way to reach the CRUD repository for score levels outside injection points.
 */
public interface PontuacaoNivelFaseRepository extends CrudRepository<PontuacaoNivelFaseEntity> {

    static PontuacaoNivelFaseRepository getInstance() {
        // Resolves the bean that implements this interface. In the shown code that is
        // PontuacaoNivelFaseJpaRepository.
        return CDI.current().select(PontuacaoNivelFaseRepository.class).get();
    }
}
