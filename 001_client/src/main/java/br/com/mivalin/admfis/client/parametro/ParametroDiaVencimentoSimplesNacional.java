/*
 * Required numeric due day for the Simples Nacional category. It defaults to 20 whenever the
 * stored value is null or zero, so reading never returns null. valid() keeps the day between 1 and
 * 31.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

@JArchParameter
public class ParametroDiaVencimentoSimplesNacional extends ParametroBaseAdmfis<Integer> {

    @Override
    public Integer getValue() {

        // Zero is treated like null here, so the default also covers a stored 0.
        if (getValueInteger() == null || getValueInteger().intValue() == 0) {

            // Fixed default day, the same value setValue uses for null.
            return 20;

        }

        return getValueInteger().intValue();
    }

    @Override
    public void setValue(Integer conteudo) {

        // Replaces null with 20, which also avoids unboxing null in BigInteger.valueOf.
        if(conteudo == null) {
            conteudo = 20;
        }

        setValueInteger(BigInteger.valueOf(conteudo));
    }

    @Override
    public String category() {
        return CategoriaType.SIMPLES_NACIONAL.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.diaVencimentoSimplesNacional");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroDiaVencimentoSimplesNacional");
    }

    @Override
    public FieldType getType() {
        return FieldType.NUMBER;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public void valid() {
        // getValue never returns null, so this unboxing is always possible. For example, a stored
        // -5 fails with the lower-limit message "1", and a stored 0 reads as 20 and passes.
        if (getValue() < 1) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.quantidadeLimiteInferior", new String[]{"1"}));
        }

        // For example, 32 fails with the upper-limit message with "31".
        if (getValue() > 31) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.quantidadeLimiteSuperior", new String[]{"31"}));
        }

    }
}
