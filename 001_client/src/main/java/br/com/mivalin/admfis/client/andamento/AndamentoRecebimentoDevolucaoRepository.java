/*
 * CRUD repository contract for receipt and return links. getInstance resolves the implementing CDI
 * bean on each call.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoRecebimentoDevolucaoRepository extends CrudRepository<AndamentoRecebimentoDevolucaoEntity> {

    static AndamentoRecebimentoDevolucaoRepository getInstance() {
        return CDI.current().select(AndamentoRecebimentoDevolucaoRepository.class).get();
    }
}
