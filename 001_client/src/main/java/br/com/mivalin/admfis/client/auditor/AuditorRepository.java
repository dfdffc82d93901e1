/*
 * Auditor CRUD repository contract, extended with the workload-based selection of auditors and the
 * lookup by user id; getInstance resolves the CDI implementation for code outside injection.
 */
package br.com.mivalin.admfis.client.auditor;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.List;

import javax.enterprise.inject.spi.CDI;

public interface AuditorRepository extends CrudRepository<AuditorEntity> {

    static AuditorRepository getInstance() {
        return CDI.current().select(AuditorRepository.class).get();
    }

    List<AuditorEntity> listaPorQuantidadeOrdemServico(int quantidadeAuditores);

    AuditorEntity pesquisaPeloUsuarioId(Long usuarioId);
}
