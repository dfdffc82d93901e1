/*
 * Service for papel de trabalho records that carry a file; it returns the file bytes of the active
 * record of a given type.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class PapelTrabalhoArquivoService extends CrudService<PapelTrabalhoArquivoEntity, PapelTrabalhoArquivoRepository> {

	/** @return the implementation of service. */
	public static PapelTrabalhoArquivoService getInstance() {
		return CDI.current().select(PapelTrabalhoArquivoService.class).get();
	}

	/**
	 * Builds the filter ativo = true and tipo = tipoDocumento, and the repository reads the
	 * arquivo of the single match.
	 */
	public byte[] buscaAtivo(final PapelTrabalhoType tipoDocumento) {
		// Field names come from the base metamodel constants, matching the tipo and ativo fields
		// of PapelTrabalhoBaseEntity.
		return getRepository().getBytesDocumentoAtivo(ParamFieldValueBuilder.newInstance(getClassEntity())
				.addFieldValueEqual(PapelTrabalhoBaseEntity_.ATIVO, true)
				.addFieldValueEqual(PapelTrabalhoBaseEntity_.TIPO, tipoDocumento).build());
	}
}
