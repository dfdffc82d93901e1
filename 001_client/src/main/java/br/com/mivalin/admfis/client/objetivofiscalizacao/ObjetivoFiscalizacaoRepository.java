/*
 * CRUD repository contract for objectives, implemented by ObjetivoFiscalizacaoJpaRepository.
 * getInstance looks the bean up in the current CDI container.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ObjetivoFiscalizacaoRepository extends CrudRepository<ObjetivoFiscalizacaoEntity> {

    static ObjetivoFiscalizacaoRepository getInstance() {
        return CDI.current().select(ObjetivoFiscalizacaoRepository.class).get();
    }
}
