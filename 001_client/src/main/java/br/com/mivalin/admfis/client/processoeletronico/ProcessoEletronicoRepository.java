/*
 * CRUD repository for ProcessoEletronicoEntity whose getInstance resolves the bean from the
 * current CDI container, so callers need an active CDI context.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ProcessoEletronicoRepository extends CrudRepository<ProcessoEletronicoEntity> {

    static ProcessoEletronicoRepository getInstance() {
        return CDI.current().select(ProcessoEletronicoRepository.class).get();
    }
}
