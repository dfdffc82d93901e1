/*
 * CRUD service for RoteiroDocumentoEntity over RoteiroDocumentoRepository. getInstance looks the
 * bean up through CDI.current() for code that cannot inject it.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class RoteiroDocumentoService extends CrudService<RoteiroDocumentoEntity, RoteiroDocumentoRepository> {

	public static RoteiroDocumentoService getInstance() {
		return CDI.current().select(RoteiroDocumentoService.class).get();
	}
}
