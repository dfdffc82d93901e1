/*
 * Text parameter of the DSF_CORPORATIVO system, typed FieldType.CODE. Its value passes through the
 * inherited string accessors, and its category, description and explanation are message-bundle
 * texts, looked up again on every call.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroMascaraInscricaoMunicipal extends ParametroBaseCorporativo<String> {

    private static final long serialVersionUID = 1L;

    /**
     * Returns the CDI-managed instance for code that cannot inject it, which requires an active
     * CDI container.
     */
    public static ParametroMascaraInscricaoMunicipal getInstance() {
        return CDI.current().select(ParametroMascaraInscricaoMunicipal.class).get();
    }

    @Override
    public String getValue() {
        return getValueString();
    }

    @Override
    public void setValue(String conteudo) {
        setValueString(conteudo);
    }

    @Override
    public FieldType getType() {
        return FieldType.CODE;
    }

    @Override
    public String category() {
        return BundleUtils.messageBundle("label.geral");
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.mascaraInscricaoMunicipal");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroMascaraInscricaoMunicipal");
    }
}
