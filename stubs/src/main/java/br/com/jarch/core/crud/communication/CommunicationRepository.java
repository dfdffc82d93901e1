/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

import br.com.jarch.core.crud.repository.CrudRepository;

public interface CommunicationRepository extends CrudRepository<CommunicationEntity> {
}
