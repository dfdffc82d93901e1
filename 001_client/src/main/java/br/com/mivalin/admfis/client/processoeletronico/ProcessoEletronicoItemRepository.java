/*
 * Contract for item persistence and lookups, implemented by ProcessoEletronicoItemJpaRepository;
 * the static getInstance lets code that is not injected reach the bean.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Collection;
import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

public interface ProcessoEletronicoItemRepository extends CrudRepository<ProcessoEletronicoItemEntity> {

    /**
     * Resolves the bean from the current CDI container on each call, so it works only where a CDI
     * container is running.
     */
    static ProcessoEletronicoItemRepository getInstance() {
        return CDI.current().select(ProcessoEletronicoItemRepository.class).get();
    }

    Collection<ProcessoEletronicoItemEntity> buscaTudoUpload(ProcessoEletronicoEntity processoEletronico);

    Collection<ProcessoEletronicoItemEntity> buscaTudoContem(String parteObservacao);

    Optional<ProcessoEletronicoItemEntity> buscaQualquer(ProcessoEletronicoType tipoProcessoEletronico, Long idOrigem);

    /**
     * Returns items sent to DEC that still lack a receipt date or an acknowledgment date.
     */
    Collection<ProcessoEletronicoItemEntity> buscaTodosEnviadoDecSemRecebimentoOuCiencia();

    Optional<Long> buscaMaiorId(OrdemServicoEntity ordemServico, ProcessoEletronicoType tipoProcessoEletronico);

}
