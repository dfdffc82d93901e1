/*
 * Supplies the tax-system WSDL address as a required TRIBUTARIO parameter held in the inherited
 * string slot. When the slot is empty, it reads getWsdlSat() from the ParametroService record. It
 * gives null only when ParametroRepository reports that no such record exists.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

@JArchParameter
public class ParametroUrlWsdlSistemaTributario extends ParametroBaseAdmfis<String> {

    @Override
    public String getValue() {
        // A null or empty stored string both trigger the fallback to the service record.
        if (StringUtils.isNullOrEmpty(getValueString())) {
            if (ParametroRepository.getInstance().exists()) {
                // Returns the record's value as is, which may itself be null or empty.
                return ParametroService.getInstance().get().getWsdlSat();
            } else {
                return null;
            }
        } else {
            return getValueString();
        }
    }

    @Override
    public void setValue(String conteudo) {
        // Stores the text unchanged, so an empty string restores the fallback.
        setValueString(conteudo);
    }

    @Override
    public FieldType getType() {
        return FieldType.DESCRIPTION;
    }

    @Override
    public String category() {
        return CategoriaType.TRIBUTARIO.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.urlWsdlSiat");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroUrlWsdlSiat");
    }

    @Override
    public boolean isRequired() {
        return true;
    }

}
