package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

/**
 * Interface do repositório {@link RegraProdutividadeEntity}.
 */
public interface RegraProdutividadeRepository extends CrudRepository<RegraProdutividadeEntity> {

    /**
     * Retorna a instância deste repository
     *
     * @return {@link RegraProdutividadeRepository}
     */
    static RegraProdutividadeRepository getInstance() {
        // Looks the bean up in the CDI container on every call, so it needs a running container.
        return CDI.current().select(RegraProdutividadeRepository.class).get();
    }
}
