/*
 * Holds a minimum amount as a required MONEY parameter in the inherited decimal slot, under
 * CALCULO. Reads never return null: an unset or zero amount becomes BigDecimal.ZERO.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigDecimal;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroValorMinimoDevidoEmissaoAiNldTcd extends ParametroBaseAdmfis<BigDecimal> {

    /**
     * Resolves the bean from the current CDI container on each call.
     */
    public static ParametroValorMinimoDevidoEmissaoAiNldTcd getInstance() {
        return CDI.current().select(ParametroValorMinimoDevidoEmissaoAiNldTcd.class).get();
    }

    @Override
    public BigDecimal getValue() {
        // The comparison goes through doubleValue, so 0.00 and 0 are both caught. For example, a
        // stored 0.00 reads back as ZERO with scale 0, while 15.50 is returned unchanged.
        if (getValueDecimal() == null || getValueDecimal().doubleValue() == 0) {
            return BigDecimal.ZERO;
        } else {
            return getValueDecimal();
        }
    }

    @Override
    public void setValue(BigDecimal conteudo) {
        // The amount is stored unchanged; null is allowed and reads back as zero.
        setValueDecimal(conteudo);
    }

    @Override
    public FieldType getType() {
        return FieldType.MONEY;
    }

    @Override
    public String category() {
        return CategoriaType.CALCULO.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.valorMinimoDevidoEmissaoAiNldTcd");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoValorMinimoDevidoEmissaoAiNldTcd");
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}
