/*
 * CRUD service for objectives over ObjetivoFiscalizacaoRepository. getInstance lets code outside
 * injection reach the bean through the current CDI container.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ObjetivoFiscalizacaoService extends CrudService<ObjetivoFiscalizacaoEntity, ObjetivoFiscalizacaoRepository> {

    public static ObjetivoFiscalizacaoService getInstance() {
        return CDI.current().select(ObjetivoFiscalizacaoService.class).get();
    }
}
