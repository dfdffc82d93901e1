/*
 * CRUD service for ObjetivoFiscalizacaoTributoEntity, typed against ObjetivoTributoRepository as
 * its repository; getInstance gives code outside injection the container-managed service bean.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ObjetivoFiscalizacaoTributoService extends CrudService<ObjetivoFiscalizacaoTributoEntity, ObjetivoTributoRepository> {

    public static ObjetivoFiscalizacaoTributoService getInstance() {
        return CDI.current().select(ObjetivoFiscalizacaoTributoService.class).get();
    }

}
