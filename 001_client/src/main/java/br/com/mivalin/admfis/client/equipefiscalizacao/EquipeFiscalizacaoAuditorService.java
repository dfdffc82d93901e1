/*
 * Service for team-auditor rows, taking every CRUD operation from CrudService over the repository
 * interface. getInstance fetches the bean from CDI and needs an active container.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class EquipeFiscalizacaoAuditorService extends CrudService<EquipeFiscalizacaoAuditorEntity, EquipeFiscalizacaoAuditorRepository> {
	
	public static EquipeFiscalizacaoAuditorService getInstance() {
		return CDI.current().select(EquipeFiscalizacaoAuditorService.class).get();
	}
}
