/*
 * CRUD service for obligations, wired to DispositivoObrigacaoRepository. getInstance fetches the
 * bean from the current CDI container for code that cannot use injection.
 */
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class DispositivoObrigacaoService extends CrudService<DispositivoObrigacaoEntity, DispositivoObrigacaoRepository> {

	public static DispositivoObrigacaoService getInstance() {

		return CDI.current().select(DispositivoObrigacaoService.class).get();
	}
}
