/*
 * Service for PapelTrabalhoEntity that looks up the active record of a given type and reports
 * whether one exists.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;
import br.com.jarch.util.LogUtils;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class PapelTrabalhoService extends CrudService<PapelTrabalhoEntity, PapelTrabalhoRepository> {

	/** @return the implementation of service. */
	public static PapelTrabalhoService getInstance() {
		return CDI.current().select(PapelTrabalhoService.class).get();
	}


    /**
     * Any RuntimeException from the lookup is logged and turned into false, so callers never see
     * it; a null result also gives false.
     */
    public boolean existeAtivo(PapelTrabalhoType tipoDocumento) {
        try {
            return selecionaAtivo(tipoDocumento) != null;
        }
        catch (RuntimeException nre) {
            LogUtils.generate(nre);
            return false;
        }
    }

    /**
     * Filters on ativo = true and the given tipo. PapelTrabalhoBaseObserver rejects a second
     * active record of the same tipo on insert or change, so one match is expected.
     */
    public PapelTrabalhoEntity selecionaAtivo(PapelTrabalhoType tipoDocumento) {
        return getRepository().searchOneBy(ParamFieldValueBuilder.newInstance(getClassEntity())
                .addFieldValueEqual(PapelTrabalhoEntity_.ativo.getName(), true)
                .addFieldValueEqual(PapelTrabalhoEntity_.tipo.getName(), tipoDocumento)
                .build());
    }
}
