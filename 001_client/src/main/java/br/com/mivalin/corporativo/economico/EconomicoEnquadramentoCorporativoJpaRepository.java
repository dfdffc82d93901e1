/*
 * Implements buscaPor with one JPQL query. The query joins each enquadramento link to its
 * registration, filters by exact CPF/CNPJ and municipal inscription, fetches the enquadramento
 * alongside and orders the links by start date.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.util.Collection;

@JArchJpaRepository
public class EconomicoEnquadramentoCorporativoJpaRepository extends CrudJpaRepository<EconomicoEnquadramentoCorporativoEntity> implements EconomicoEnquadramentoCorporativoRepository {

    @Override
    public Collection<EconomicoEnquadramentoCorporativoEntity> buscaPor(String cpfCnpj, String inscricaoMunicipal) {
        // Both values are compared exactly as given, so callers must pass them in the stored
        // format; the fetched enquadramento lets the service read its flag without another query.
        return getEntityManager()
                .createQuery("SELECT ee FROM economicoEnquadramentoCorporativo ee "
                        + "JOIN FETCH ee.economicoEnquadramentoId.enquadramento "
                        + "JOIN ee.economicoEnquadramentoId.economico economico "
                        + "WHERE economico.cpfCnpj = :cpfCnpj AND economico.inscricaoMunicipal = :inscricaoMunicipal "
                        + "ORDER BY ee.economicoEnquadramentoId.dataInicio", EconomicoEnquadramentoCorporativoEntity.class)
                .setParameter("cpfCnpj", cpfCnpj)
                .setParameter("inscricaoMunicipal", inscricaoMunicipal)
                .getResultList();
    }
}
