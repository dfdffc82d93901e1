package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

/**
 * Service para implementar as regras de negócio da entidade {@link ParametroSituacaoDividaEntity}.
 */
@JArchService
public class ParametroSituacaoDividaService extends CrudService<ParametroSituacaoDividaEntity, ParametroSituacaoDividaRepository> {

    /**
     * Programmatic lookup for code that cannot use injection. Every call goes through the CDI
     * container and fails when none is running.
     */
    public static ParametroSituacaoDividaService getInstance() {
        return CDI.current().select(ParametroSituacaoDividaService.class).get();
    }
}
