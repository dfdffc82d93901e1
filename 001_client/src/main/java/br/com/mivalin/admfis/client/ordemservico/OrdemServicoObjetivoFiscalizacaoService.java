/*
 * jarch CRUD service for order objectives, backed by their repository. getInstance looks the bean
 * up through CDI for callers that are not injected.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class OrdemServicoObjetivoFiscalizacaoService
		extends CrudService<OrdemServicoObjetivoFiscalizacaoEntity, OrdemServicoObjetivoFiscalizacaoRepository> {

	public static OrdemServicoObjetivoFiscalizacaoService getInstance() {
		return CDI.current().select(OrdemServicoObjetivoFiscalizacaoService.class).get();
	}

}
