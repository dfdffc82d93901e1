/*
 * CRUD service for ObrigacaoAcessoriaEntity, backed by ObrigacaoAcessoriaRepository; getInstance
 * gives code that is not injected the container-managed service bean.
 */
package br.com.mivalin.admfis.client.obrigacaoacessoria;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ObrigacaoAcessoriaService extends CrudService<ObrigacaoAcessoriaEntity, ObrigacaoAcessoriaRepository> {

	public static ObrigacaoAcessoriaService getInstance() {
		return CDI.current().select(ObrigacaoAcessoriaService.class).get();
	}

}
