/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class CommunicationJpaRepository extends CrudJpaRepository<CommunicationEntity> implements CommunicationRepository {

    private static final long serialVersionUID = 1L;
}
