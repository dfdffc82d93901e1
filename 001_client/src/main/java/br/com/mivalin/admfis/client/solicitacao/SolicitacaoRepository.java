/*
 * Repository contract for SolicitacaoEntity that adds three queries keyed by ordem de serviço or
 * request id. getInstance resolves the CDI bean, such as SolicitacaoJpaRepository, and needs a
 * running container.
 */
package br.com.mivalin.admfis.client.solicitacao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

public interface SolicitacaoRepository extends CrudRepository<SolicitacaoEntity> {
    static SolicitacaoRepository getInstance() {
        return CDI.current().select(SolicitacaoRepository.class).get();
    }

    boolean existeSolicitacaoCancelamento(OrdemServicoEntity ordemServico);

    Optional<SolicitacaoEntity> buscaRecusa(Long idSolicitacao);

    boolean existeSolicitacaoAndamento(OrdemServicoEntity ordemServico);
}
