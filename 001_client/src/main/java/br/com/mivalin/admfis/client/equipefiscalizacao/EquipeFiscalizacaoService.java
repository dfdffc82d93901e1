/*
 * Service for teams with CRUD inherited from CrudService; getInstance fetches the CDI bean and
 * only works inside an active container.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class EquipeFiscalizacaoService extends CrudService<EquipeFiscalizacaoEntity, EquipeFiscalizacaoRepository> {
	
	public static EquipeFiscalizacaoService getInstance() {
		return CDI.current().select(EquipeFiscalizacaoService.class).get();
	}
}
