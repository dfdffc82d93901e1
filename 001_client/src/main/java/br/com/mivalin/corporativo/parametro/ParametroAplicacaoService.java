/*
 * Storage backend for framework parameters. load and save translate between ParameterValue and
 * ParametroAplicacaoCorporativoEntity, and both locate the row through buscaPor using the same
 * tenant, system and key.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.parameter.IParameterService;
import br.com.jarch.core.crud.parameter.ParameterValue;
import br.com.jarch.core.crud.service.CrudService;

import javax.transaction.Transactional;

/** Lê e grava os valores dos parâmetros (Parameter) da aplicação, por tenant, sistema e chave. */
@JArchService
public class ParametroAplicacaoService extends CrudService<ParametroAplicacaoCorporativoEntity, ParametroAplicacaoCorporativoRepository>
        implements IParameterService {

    private static final long serialVersionUID = 1L;

    @Override
    public ParameterValue load(Long tenant, String system, String key) {
        // Returns null, not an empty ParameterValue, when no row exists, so callers must treat
        // null as never saved. All five slots are copied, nulls included.
        return getRepository().buscaPor(tenant, system, key)
                .map(p -> {
                    ParameterValue valor = new ParameterValue();
                    valor.setValueString(p.getValorTexto());
                    valor.setValueInteger(p.getValorInteiro());
                    valor.setValueDecimal(p.getValorDecimal());
                    valor.setValueBinary(p.getValorBinario());
                    valor.setValueOtherInformation(p.getOutraInformacao());
                    return valor;
                })
                .orElse(null);
    }

    /**
     * Transactional so that the lookup and the insert or change that follows run in one
     * transaction.
     */
    @Override
    @Transactional
    public void save(Long tenant, String system, String key, ParameterValue value) {
        ParametroAplicacaoCorporativoEntity parametro = getRepository().buscaPor(tenant, system, key).orElse(null);
        boolean novo = parametro == null;
        // Tenant, system and key are set only on a new row, because an existing row already
        // carries them.
        if (novo) {
            parametro = new ParametroAplicacaoCorporativoEntity();
            parametro.setMultiTenantId(tenant);
            parametro.setSistema(system);
            parametro.setChave(key);
        }
        // value is read without a null check, so it must not be null. Every slot is overwritten,
        // so a slot that is null in value clears what was stored there. For example, saving only a
        // text over a row holding an integer leaves the integer null.
        parametro.setValorTexto(value.getValueString());
        parametro.setValorInteiro(value.getValueInteger());
        parametro.setValorDecimal(value.getValueDecimal());
        parametro.setValorBinario(value.getValueBinary());
        parametro.setOutraInformacao(value.getValueOtherInformation());
        if (novo) {
            getRepository().insert(parametro);
        } else {
            getRepository().change(parametro);
        }
    }
}
