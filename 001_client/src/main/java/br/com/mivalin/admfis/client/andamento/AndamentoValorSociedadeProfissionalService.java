/*
 * CRUD service for the entity over its repository, with no added logic; getInstance resolves the
 * CDI bean for callers outside injection and needs a running CDI container.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AndamentoValorSociedadeProfissionalService
		extends CrudService<AndamentoValorSociedadeProfissionalEntity, AndamentoValorSociedadeProfissionalRepository> {

	public static AndamentoValorSociedadeProfissionalService getInstance() {
		return CDI.current().select(AndamentoValorSociedadeProfissionalService.class).get();
	}

}
