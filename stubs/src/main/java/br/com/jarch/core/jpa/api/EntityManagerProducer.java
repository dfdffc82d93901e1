/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.api;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Produces;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Publica no CDI o EntityManager gerenciado pelo container da unidade de persistencia "admfis"
 * (usado por {@code @Inject EntityManager} e por {@link ClientJpql}).
 */
@Dependent
public class EntityManagerProducer {

    @Produces
    @PersistenceContext(unitName = "admfis")
    private EntityManager entityManager;
}
