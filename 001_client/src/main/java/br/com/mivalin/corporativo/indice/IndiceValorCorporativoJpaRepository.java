/*
 * Repository for index values that adds the dated lookup declared by
 * IndiceValorCorporativoRepository.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.core.exception.ValidationException;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@JArchJpaRepository
public class IndiceValorCorporativoJpaRepository extends CrudJpaRepository<IndiceValorCorporativoEntity> implements IndiceValorCorporativoRepository {

    /**
     * Valor do índice em vigor na data: o de data de referência mais recente que não passa da data.
     */
    @Override
    public IndiceValorCorporativoEntity recuperaIndiceValorPorIndiceEDataReferencia(IndiceCorporativoEntity indice, LocalDate dataReferencia) {
        // Keeps the index's rows dated on or before the date, newest first with ties going to the
        // higher id, and takes one: rows on days 1, 10 and 20 queried for day 15 give day 10.
        // Reading a list capped at one row lets an empty result reach orElseThrow, where
        // getSingleResult would throw its own exception; the ValidationException raised there
        // shows the date as dd/MM/yyyy, so dataReferencia must not be null.
        return getEntityManager()
                .createQuery("FROM indiceValorCorporativo indiceValor "
                        + "WHERE indiceValor.indiceCorporativo = :indice AND indiceValor.dataReferencia <= :dataReferencia "
                        + "ORDER BY indiceValor.dataReferencia DESC, indiceValor.id DESC", IndiceValorCorporativoEntity.class)
                .setParameter("indice", indice)
                .setParameter("dataReferencia", dataReferencia)
                .setMaxResults(1)
                .getResultList()
                .stream()
                .findFirst()
                .orElseThrow(() -> new ValidationException("Valor do índice " + (indice == null ? "" : indice.getNome())
                        + " não localizado para " + dataReferencia.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
    }
}
