/*
 * Decimal parameter of the DSF_CORPORATIVO system, typed FieldType.PERCENTAGE. Its BigDecimal
 * passes through the inherited decimal accessors unchanged, with no scaling or rounding here, and
 * its labels come from message-bundle keys looked up on every call.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigDecimal;

@JArchParameter
public class ParametroPercentualMinimoAliquota extends ParametroBaseCorporativo<BigDecimal> {

    private static final long serialVersionUID = 1L;

    @Override
    public BigDecimal getValue() {
        return getValueDecimal();
    }

    @Override
    public void setValue(BigDecimal conteudo) {
        setValueDecimal(conteudo);
    }

    @Override
    public FieldType getType() {
        return FieldType.PERCENTAGE;
    }

    @Override
    public String category() {
        return BundleUtils.messageBundle("label.geral");
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.percentualMinimoAliquota");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroPercentualMinimoAliquota");
    }
}
