/*
 * Text parameter of the DSF_CORPORATIVO system, typed FieldType.NAME and grouped under the email
 * category. Its value passes through the inherited string accessors, and its category, description
 * and explanation are message-bundle texts, looked up again on every call.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

@JArchParameter
public class ParametroNomeRemetenteEmail extends ParametroBaseCorporativo<String> {

    private static final long serialVersionUID = 1L;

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
        return FieldType.NAME;
    }

    @Override
    public String category() {
        return BundleUtils.messageBundle("label.email");
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.nomeRemetenteEmail");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroNomeRemetenteEmail");
    }
}
