/*
 * CRUD service for nivel rows that ties ObjetivoFiscalizacaoNivelEntity to its repository
 * interface through the generic parameters.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

@JArchService
public class ObjetivoFiscalizacaoNivelService extends CrudService<ObjetivoFiscalizacaoNivelEntity, ObjetivoFiscalizacaoNivelRepository> {

}
