/*
 * Repository contract for teams; getInstance resolves the CDI bean and needs a running container.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface EquipeFiscalizacaoRepository extends CrudRepository<EquipeFiscalizacaoEntity> {

	public static EquipeFiscalizacaoRepository getInstance() {
		return CDI.current().select(EquipeFiscalizacaoRepository.class).get();
	}
}
