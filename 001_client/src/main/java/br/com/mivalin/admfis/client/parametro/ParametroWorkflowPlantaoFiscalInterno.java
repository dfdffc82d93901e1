/*
 * Holds the name of the workflow used for the internal tax on-duty process, as a required
 * application parameter. The stored text comes back unchanged, but when nothing is stored a fixed
 * default name is used. The remaining methods supply the field type, category, label key and
 * explanation key that describe the parameter.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroWorkflowPlantaoFiscalInterno extends ParametroBaseAdmfis<String> {

    /**
     * Resolves the bean from the current CDI container, so it only works where a container is
     * running.
     */
    public static ParametroWorkflowPlantaoFiscalInterno getInstance() {
        return CDI.current().select(ParametroWorkflowPlantaoFiscalInterno.class).get();
    }

    @Override
    public String getValue() {
        // A null or empty stored value falls back to the default name, so callers never get an
        // empty workflow name.
        if (StringUtils.isNullOrEmpty(getValueString())) {
            return "admfis-plantao-fiscal-interno";
        }
        return getValueString();
    }

    @Override
    public void setValue(String conteudo) {
        setValueString(conteudo);
    }

    public FieldType getType() {
        return FieldType.DESCRIPTION;
    }

    public String category() {
        return CategoriaType.FLUXO.getDescricao();
    }

    public String description() {
        return BundleUtils.messageBundle("label.workflowPlantaoFiscalInterno");
    }

    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroWorkflowPlantaoFiscalInterno");
    }

    public boolean isRequired() {
        return true;
    }

}
