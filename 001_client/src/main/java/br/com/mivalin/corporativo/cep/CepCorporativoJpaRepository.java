/*
 * Adds a CEP lookup that normalises the input to digits to the inherited CRUD repository.
 */
package br.com.mivalin.corporativo.cep;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.util.Optional;

@JArchJpaRepository
public class CepCorporativoJpaRepository extends CrudJpaRepository<CepCorporativoEntity> implements CepCorporativoRepository {

    @Override
    public Optional<CepCorporativoEntity> pesquisa(String cep) {
        // Strips every non-digit, e.g. "12345-678" becomes "12345678"; null or input with no
        // digits returns empty without running a query.
        String numeros = cep == null ? "" : cep.replaceAll("\\D", "");
        if (numeros.isEmpty()) {
            return Optional.empty();
        }
        // setMaxResults(1) keeps only the first row if the same CEP is stored twice.
        return getEntityManager()
                .createQuery("FROM cepCorporativo cep LEFT JOIN FETCH cep.municipio municipio LEFT JOIN FETCH municipio.estado "
                        + "WHERE cep.cep = :cep", CepCorporativoEntity.class)
                .setParameter("cep", numeros)
                .setMaxResults(1)
                .getResultList()
                .stream()
                .findFirst();
    }
}
