/*
 * CRUD service for project documents that also checks uploaded file size against a 50-megabyte
 * limit before use. Oversized input fails with a ValidationException carrying the localized limit
 * message.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ProjetoDocumentoService extends CrudService<ProjetoDocumentoEntity, ProjetoDocumentoRepository> {

	private static final int TAMANHO_MAXIMO_UPLOAD_MEGABYTES = 50;

	public static ProjetoDocumentoService getInstance() {
		return CDI.current().select(ProjetoDocumentoService.class).get();
	}

	public void validaTamanhoArquivo(byte[] arquivo) {
		// A null array throws NullPointerException here.
		int tamanhoArquivo = arquivo.length;
		// Integer division by 1,000,000 truncates: 50,999,999 bytes gives 50 and passes, while
		// 51,000,000 gives 51 and is rejected.
		if (tamanhoArquivo / 1000000 > TAMANHO_MAXIMO_UPLOAD_MEGABYTES) {
			throw new ValidationException(
					BundleUtils.messageBundleParam("message.tamanhoMaximoPermitidoUpload", String.valueOf(TAMANHO_MAXIMO_UPLOAD_MEGABYTES)));
		}

	}
}
