package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

/**
 * CRUD service for score levels, bound to the repository interface. It adds no logic to
 * CrudService.
 */
@JArchService
public class PontuacaoNivelFaseService extends
    CrudService<PontuacaoNivelFaseEntity, PontuacaoNivelFaseRepository> {

}
