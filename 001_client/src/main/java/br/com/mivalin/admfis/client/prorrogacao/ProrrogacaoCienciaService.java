/*
 * CRUD service for ProrrogacaoCienciaEntity over ProrrogacaoCienciaRepository; getInstance fetches
 * the bean from the current CDI container, so it needs one running.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

/**
 * Service
 */
public class ProrrogacaoCienciaService extends CrudService<ProrrogacaoCienciaEntity, ProrrogacaoCienciaRepository> {

	public static ProrrogacaoCienciaService getInstance() {
		return CDI.current().select(ProrrogacaoCienciaService.class).get();
	}

	// Todos os métodos virão da superClasse
}
