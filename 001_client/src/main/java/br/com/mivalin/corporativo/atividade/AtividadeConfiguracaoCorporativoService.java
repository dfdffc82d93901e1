/*
 * Answers whether an activity allows a deduction on a date, using the configuration in force then.
 * getInstance resolves the service through CDI for code that is not injected.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import java.time.LocalDate;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AtividadeConfiguracaoCorporativoService extends CrudService<AtividadeConfiguracaoCorporativoEntity, AtividadeConfiguracaoCorporativoRepository> {

    public static AtividadeConfiguracaoCorporativoService getInstance() {
        return CDI.current().select(AtividadeConfiguracaoCorporativoService.class).get();
    }

    /**
     * A atividade permite dedução na data quando a configuração vigente nessa data assim diz; sem configuração, não permite.
     */
    public boolean isPossuiDeducao(AtividadeCorporativoEntity atividade, LocalDate data) {
        // Missing input means no deduction, without querying.
        if (atividade == null || data == null) {
            return false;
        }
        // Example: a period in force with possuiDeducao TRUE gives true. A null or FALSE flag, or
        // no period on that date, gives false.
        return getRepository().buscaVigente(atividade, data)
                .map(configuracao -> Boolean.TRUE.equals(configuracao.getPossuiDeducao()))
                .orElse(false);
    }
}
