/*
 * CRUD service for CEP rows backed by CepCorporativoRepository; getInstance looks the bean up
 * through CDI on each call.
 */
package br.com.mivalin.corporativo.cep;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class CepCorporativoService extends CrudService<CepCorporativoEntity, CepCorporativoRepository> {

    public static CepCorporativoService getInstance() {
        return CDI.current().select(CepCorporativoService.class).get();
    }
}
