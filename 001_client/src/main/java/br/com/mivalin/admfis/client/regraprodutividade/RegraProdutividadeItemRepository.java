package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

/**
 * Interface do repositório {@link RegraProdutividadeItemEntity}.
 */
public interface RegraProdutividadeItemRepository extends CrudRepository<RegraProdutividadeItemEntity> {

    /**
     * Retorna a instância deste repository
     *
     * @return {@link RegraProdutividadeItemRepository}
     */
    static RegraProdutividadeItemRepository getInstance() {
        // Looks the bean up in the CDI container on every call, so it needs a running container.
        return CDI.current().select(RegraProdutividadeItemRepository.class).get();
    }
}
