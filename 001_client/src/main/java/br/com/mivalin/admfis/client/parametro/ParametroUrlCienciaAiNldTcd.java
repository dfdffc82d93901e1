/*
 * Provides an address string as a required GERAL parameter. A non-empty stored string is returned
 * as is. Otherwise it returns a fixed local default.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

@JArchParameter
public class ParametroUrlCienciaAiNldTcd extends ParametroBaseAdmfis<String> {

    @Override
    public String getValue() {
        // Null and empty both count as unset here, so saving an empty string gives the same result
        // as never saving one.
        if (StringUtils.isNullOrEmpty(getValueString())) {
            return "http://localhost:8080/admfis";
        } else {
            return getValueString();
        }
    }

    @Override
    public void setValue(String conteudo) {
        // Whatever is passed, including null, is stored unchanged; the default applies at read
        // time.
        setValueString(conteudo);
    }

    @Override
    public FieldType getType() {
        return FieldType.DESCRIPTION;
    }

    @Override
    public String category() {
        return CategoriaType.GERAL.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.urlCienciaAiNldTcd");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroUrlCienciaAiNldTcd");
    }

    @Override
    public boolean isRequired() {
        return true;
    }

}
