/*
 * Boolean parameter of the DSF_CORPORATIVO system, typed FieldType.BOOLEAN and stored as text in
 * the inherited string slot. Its labels come from message-bundle keys.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.mivalin.core.type.SimNaoType;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

@JArchParameter
public class ParametroUtilizaSiat extends ParametroBaseCorporativo<Boolean> {

    private static final long serialVersionUID = 1L;

    @Override
    public Boolean getValue() {
        // Null stays null. Only the exact text "S" gives true, and any other text gives false,
        // including "N" and lowercase "s".
        return getValueString() == null ? null : SimNaoType.S.name().equals(getValueString());
    }

    @Override
    public void setValue(Boolean conteudo) {
        // true is written as "S" and false as "N", the names of the SimNaoType constants.
        setValueString(conteudo == null ? null : (conteudo ? SimNaoType.S.name() : SimNaoType.N.name()));
    }

    @Override
    public FieldType getType() {
        return FieldType.BOOLEAN;
    }

    @Override
    public String category() {
        return BundleUtils.messageBundle("label.siat");
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.utilizaSiat");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroUtilizaSiat");
    }
}
