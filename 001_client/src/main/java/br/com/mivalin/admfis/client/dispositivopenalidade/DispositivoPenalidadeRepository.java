/*
 * Declares the persistence contract for penalty devices: standard CRUD plus a duplicate check by
 * summary, legal citation and validity start date.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.LocalDate;

import javax.enterprise.inject.spi.CDI;

public interface DispositivoPenalidadeRepository extends CrudRepository<DispositivoPenalidadeEntity> {

    /**
     * Fetches the active implementation from the CDI container, so code that is not injected can
     * still reach it.
     */
    static DispositivoPenalidadeRepository getInstance() {
        return CDI.current().select(DispositivoPenalidadeRepository.class).get();
    }

    boolean existePor(String descricaoResumida, String captulacaoLegal, LocalDate inicioVigencia);
}
