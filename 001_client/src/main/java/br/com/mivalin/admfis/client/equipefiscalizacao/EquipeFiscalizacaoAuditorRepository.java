/*
 * Repository contract for team-auditor rows. getInstance looks up the CDI bean for code without
 * injection, so it only works inside a running CDI container.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface EquipeFiscalizacaoAuditorRepository extends CrudRepository<EquipeFiscalizacaoAuditorEntity> {

	public static EquipeFiscalizacaoAuditorRepository getInstance() {
		return CDI.current().select(EquipeFiscalizacaoAuditorRepository.class).get();
	}
}
